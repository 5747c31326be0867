package app.version.info;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import app.model.MultiItem;
import app.util.KeyBuilder;

public class AppInfo extends MultiItem {

    @JSONField(name = "appId", defaultValue = "1", alternateNames = {"app_id", "appId", "packageId", "package_id"})
    public int appId;

    @JSONField(name = "title", alternateNames = {"title", "appTitle", "name"})
    public String title;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "versionCode", alternateNames = {"version_code", "versionCode", "versionId"})
    public int versionCode;

    @JSONField(name = "package_name", alternateNames = {"package_name", "packageName"})
    public String packageName;

    @JSONField(name = "downloadSize", alternateNames = {"downloadSize", "download_size"})
    public long downloadSize;

    @JSONField(name = "downloadUrl", alternateNames = {"download_url", "downloadUrl"})
    public String downloadUrl;

    @JSONField(name = "versionName", alternateNames = {"version_name", "appVersionName", "versionName"})
    public String versionName;

    @JSONField(name = "tip")
    public String tip;

    /**
     * 更新日志
     */
    @JSONField(name = "updates_log", alternateNames = {"updates_log", "updatesLog"})
    public String updatesLog;

    @JSONField(name = "specialNotes")
    public String specialNotes;

    @JSONField(name = "realPackageName")
    public String realPackageName;

    @JSONField(name = "realInstallPackageName")
    public String realInstallPackageName;

    public VSDownloadFileBean toDownloadBean() {

        VSDownloadFileBean bean = new VSDownloadFileBean();

        bean.fileSize = downloadSize;
        // 优先使用真实包名
        if (!TextUtils.isEmpty(realPackageName)) {
            bean.tag = realPackageName;
        } else {
            bean.tag = packageName;
        }

        // The version code, version name, title and icon are carried in the bean's state, action,
        // mimeType and fileHash fields.
        bean.state = versionCode;
        bean.action=versionName;
        bean.mimeType=title;
        bean.fileHash=icon;
        bean.url = downloadUrl;
        // The key is built from the chosen tag and the version code as text, for example the tag
        // plus "12" for versionCode 12. Each package version therefore gets its own key.
        bean.file = KeyBuilder.buildKey(bean.tag, String.valueOf(bean.state));

        return bean;
    }

}
