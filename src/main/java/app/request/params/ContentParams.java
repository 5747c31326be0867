/*
 * Collects the fields of a content submission into the inherited params object and types the
 * response as String. Callers fill text fields through the setters and call loadPackageInfo to
 * copy the package name, version code, version name and label of an installed package. setVideo
 * and setVideoCover ignore empty input, so an earlier value stays in place.
 */
package app.request.params;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.StringDecoder;
import app.net.request.BaseRequest2;
import app.util.PackageUtils;

public class ContentParams extends BaseRequest2<String> {

    public ContentParams() {
        // userId starts as an empty string until setCreatorId replaces it.
        params.userId = "";
    }

    //App包名、开发者名称、单款应用截图 ，视频，游戏描述，游戏类型
    public void setCategoryIds(String categoryIds) {
        params.categoryIds = categoryIds;

    }

    public void setCode(String code) {
        params.code = code;

    }


    public void setPics(String pics) {
        params.imgs = pics;

    }

    public void setVideo(String video) {
        if (TextUtils.isEmpty(video)) {
            return;
        }
        params.moduleVideo = video;
    }

    public void setDescription(String description) {
        params.description = description;
    }

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{-2, -54, -13, -47, -8, -53, -23, -10, -24, -57, -16, -52, -23}, new byte[]{-99, -91});

    }

    public void setModuleName(String moduleName) {
        params.title = moduleName;
    }

    public void setToolId(String toolId) {
        params.toolId = toolId;
    }

    public void setCreatorId(String creatorId) {
        params.userId = creatorId;
    }


    // Fills package name, version and label from the installed package
    public void loadPackageInfo(String name) {
        try {
            // If this lookup throws, the exception is printed and none of the four fields is set,
            // because the assignments come after it; a failure inside getAppLabel leaves the first
            // three already set.
            PackageInfo info = PackageUtils.getPackageInfo(name);
            params.packageName = name;
            // The numeric version code is stored as decimal text, so 42 becomes "42".
            params.versionCode = String.valueOf(info.versionCode);
            params.versionName = info.versionName;
            params.appName = PackageUtils.getAppLabel(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoCover(String videoCover) {
        if (TextUtils.isEmpty(videoCover)) {
            return;
        }
        params.moduleVideoIcon = videoCover;
    }
}
