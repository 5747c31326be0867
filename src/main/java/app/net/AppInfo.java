/*
 * Flat record whose public fields fastjson binds to the keys named in their annotations. Most
 * values are strings, even ids, codes and status flags. Only source and xApiHost are ints. A few
 * fields carry preset values, so a freshly built object already holds apiKey, xApiHost, page and
 * page_size before any caller fills the rest.
 */
package app.net;

import com.alibaba.fastjson.annotation.JSONField;

import app.StringDecoder;

public class AppInfo {
    @JSONField(name = "id")
    public String appId;

    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "nickName")
    public String nickName;
    @JSONField(name = "categoryId")
    public String categoryId;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "appName")
    public String appName;
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "imgs")
    public String imgs;
    @JSONField(name = "recommendStatus")
    public String recommendStatus;
    /**
     * Integer unlike its neighbours, so the JSON value must be numeric or convertible for parsing
     * to fill it.
     */
    @JSONField(name = "source")
    public int source;
    @JSONField(name = "versionCode")
    public String versionCode;
    @JSONField(name = "versionName")
    public String versionName;

    @JSONField(name = "toolId")
    public String toolId;

    @JSONField(name = "packageName")
    public String packageName;

    @JSONField(name = "standbyVals")
    public String standbyVals;

    @JSONField(name = "publishStatus")
    public String publishStatus;

    @JSONField(name = "topFlag")
    public String topFlag;

    @JSONField(name = "searchValue")
    public String searchText;

    @JSONField(name = "creatorId")
    public String creatorId;
    @JSONField(name = "moduleVideo")
    public String moduleVideo;
    @JSONField(name = "searchValue")
    public String searchValue;
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "sortBy")
    public String sortBy;
    @JSONField(name = "moduleVideoIcon")
    public String moduleVideoIcon;
    @JSONField(name = "ordering")
    public String ordering;

    /**
     * Holds several ids in one string field, separate from the single categoryId.
     */
    @JSONField(name = "categoryIds")
    public String categoryIds;

    @JSONField(name = "commonToolId")
    public String commonToolId;
    @JSONField(name = "modulePath")
    public String modulePath;

    @JSONField(name = "categoryId")
    public String cateId;
    /**
     * Initialised per instance from a decoded constant, so every new object carries this value
     * unless a caller overwrites it.
     */
    @JSONField(name = "apiKey")
    public String apiKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Defaults to 1 for each new instance.
     */
    @JSONField(name = "xApiHost")
    public int xApiHost = 1;
    /**
     * Page and page_size default to empty strings and are held as text, not numbers, so callers
     * must set them as strings.
     */
    @JSONField(name = "page")
    public String page = "";
    @JSONField(name = "page_size")
    public String pageSize = "";
}
