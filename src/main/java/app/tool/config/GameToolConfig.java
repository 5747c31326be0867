/*
 * Holds per-tool settings parsed from JSON through fastjson field mappings, with built-in defaults
 * for upload and trial limits set in the field initializers. Integer flags from the server become
 * booleans through small query methods, each testing for one exact value. The redirect target
 * falls back from the app URL to the download URL, and the image-list getters hand out the stored
 * lists themselves.
 */
package app.tool.config;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.cctool.bean.community.PhotoBean;

import java.util.ArrayList;

import app.tool.detail.ToolPreviewImage;
import app.version.info.UpdateInfo;

public class GameToolConfig {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the starting value of picLimitSize.
     */
    private static final long defaultPicLimitBytes = 10 * 1024 * 1024;
    /**
     * Starting value of trialTimesLimit.
     */
    private static final int defaultTrialTimes = 10;
    /**
     * 10 * 60 = 600 seconds; the long literal makes the product long arithmetic for
     * trialDurationLimit.
     */
    private static final long defaultTrialDurationSeconds = 10 * 60L;


    @JSONField(name = "gameId")
    public String gameId;

    @JSONField(name = "id")
    public String itemId;

    @JSONField(name = "packageName")
    public String packageName;

    @JSONField(name = "contentModuleName")
    public String contentModuleName;

    @JSONField(name = "toolName")
    public String toolName;

    @JSONField(name = "staticBanner")
    public String staticBanner;

    @JSONField(name = "staticTitlePic")
    public String staticTitlePic;

    @JSONField(name = "bannerContent")
    public String bannerContent;

    @JSONField(name = "appRedirectUrl")
    public String appRedirectUrl;

    @JSONField(name = "goCcplayUrl")
    public String goCcplayUrl;

    @JSONField(name = "staticDownloadUrl")
    public String staticDownloadUrl;

    @JSONField(name = "staticIconUrl")
    public String staticIconUrl;

    @JSONField(name = "useMethodContent")
    public String useMethodContent;

    @JSONField(name = "recommentMewsTagSwitch")
    public boolean recommentMewsTagSwitch;

    @JSONField(name = "sdkSwitch")
    public boolean sdkSwitch;

    @JSONField(name = "detailRedirectType")
    public int detailRedirectType;

    @JSONField(name = "kuaishouUrl")
    public String kuaishouUrl;

    @JSONField(name = "kuaishouSchema")
    public String kuaishouSchema;

    @JSONField(name = "trialLimitFlag")
    public int trialLimitFlag;

    @JSONField(name = "categoryTotalLimit")
    public int categoryTotalLimit;

    @JSONField(name = "trialEndTips")
    public String trialEndTips;

    @JSONField(name = "installerTips")
    public String installerTips;

    @JSONField(name = "hasDisplayCcplayGuide")
    public int hasDisplayCcplayGuide;

    @JSONField(name="unuseCcplayTips")
    public String unuseCcplayTips;

    @JSONField(name = "summary")
    public String summary;

    @JSONField(name = "defSearchWord")
    public String defSearchWord;

    @JSONField(name = "staticUserUploadExampleImg")
    public ArrayList<PhotoBean> staticUserUploadExampleImg;

    @JSONField(name = "staticHowToUseExampleImg")
    public ArrayList<PhotoBean> staticHowToUseExampleImg;

    @JSONField(name = "staticHowToUseImg")
    public ArrayList<ToolPreviewImage> staticHowToUseImg;

    @JSONField(name = "staticHowToGetExampleImg")
    public ArrayList<PhotoBean> staticHowToGetExampleImg;

    @JSONField(name = "douyinSchema")
    public String douyinSchema;

    @JSONField(name = "douyinUrl")
    public String douyinUrl;

    /**
     * Starts as an empty string rather than null, so hasStaticBannerVideo reads false until a
     * video address is set.
     */
    @JSONField(name = "staticBannerVideo")
    public String staticBannerVideo = "";

    /**
     * Read through isContentListStyle, where only 1 counts as set.
     */
    @JSONField(name = "contentListStyle")
    public int contentListStyle = 0;

    /**
     * Checked by hasCopyAbility; only 1 counts, so 0 or any other number means no copy ability.
     */
    @JSONField(name = "hasCopyAbilityContent")
    public int hasCopyAbilityContent = 0;

    @JSONField(name = "hasUploadAbilityContent")
    public int hasUploadAbilityContent = 0;

    @JSONField(name = "contentUploadButtonName")
    public String contentUploadButtonName = "";

    @JSONField(name = "id")
    public String recordId;

    /**
     * Seconds, like defaultTrialDurationSeconds; 600 unless set from JSON.
     */
    @JSONField(name="trialDurationLimit")
    public long trialDurationLimit = defaultTrialDurationSeconds;

    @JSONField(name = "trialTimesLimit")
    public int trialTimesLimit = defaultTrialTimes;

    /**
     * Bytes; 10,485,760 to start with.
     */
    @JSONField(name = "picLimitSize")
    public long picLimitSize = defaultPicLimitBytes;

    @JSONField(name = "titleLengthLimit")
    public int titleLengthLimit = 100;

    @JSONField(name = "categoryTotalLimit")
    public int categoryTotalLimitDefault = 3;

    @JSONField(name = "verticalLineMin")
    public int verticalLineMin = 10;

    /**
     * Carries no JSONField annotation, unlike the fields above; starts at 6.
     */
    public int maxLineCount = 6;

    @JSONField(name = "updateInfo")
    public UpdateInfo updateInfo;

    /**
     * 列表样式是否为 1
     */
    public boolean isContentListStyle() {
        // Any value other than 1, including the default 0, gives false.
        return contentListStyle == 1;
    }

    /**
     * 是否有复制能力
     */
    public boolean hasCopyAbility() {
        return hasCopyAbilityContent == 1;
    }

    /**
     * 是否有上传能力
     */
    public boolean hasUploadAbility() {
        return hasUploadAbilityContent == 1;
    }

    /**
     * 获取示例图
     */
    public ArrayList<PhotoBean> getStaticHowToUseExampleImg() {
        // Returns the stored list itself, not a copy, so a caller's changes show up in this
        // config; null if never set, since the field has no initializer.
        return staticHowToUseExampleImg;
    }

    /**
     * 是否有Banner视频
     */
    public boolean hasStaticBannerVideo() {
        // TextUtils.isEmpty is true for null and for length zero, so either means no video; a
        // string of spaces still counts as present.
        return !TextUtils.isEmpty(staticBannerVideo);
    }
    /**
     * 是否有Banner图片
     */
    public boolean hasStaticBanner() {
        return !TextUtils.isEmpty(staticBanner);
    }
    /**
     * 获取用户上传示例图文
     */
    public ArrayList<PhotoBean> getStaticUserUploadExampleImg() {
        return staticUserUploadExampleImg;
    }
    /**
     * 获取 HowToGet 示例图文
     */
    public ArrayList<PhotoBean> getStaticHowToGetExampleImg() {
        return staticHowToGetExampleImg;
    }
    /**
     * 获取跳转Url，未配置时使用下载地址
     */
    public String getRedirectUrl() {
        // Example: appRedirectUrl null or "" returns staticDownloadUrl, which may itself be null;
        // appRedirectUrl "x" returns "x" whatever the download URL is.
        return TextUtils.isEmpty(this.appRedirectUrl) ? this.staticDownloadUrl : this.appRedirectUrl;
    }


    /**
     * 是否限制试用
     */
    public boolean isTrialLimited() {
        // Only 2 means limited; 0, 1 and every other value give false.
        return trialLimitFlag == 2;
    }


}
