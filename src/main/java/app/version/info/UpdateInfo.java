/*
 * Extends the app metadata with update-policy flags, a release time, a subject id and release
 * notes parsed from JSON, and exposes the integer flags as booleans.
 */
package app.version.info;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdateInfo extends AppInfo {

    /**
     * 是否是强制更新, 1:是
     */
    @JSONField(name = "must_update_flag")
    public int mustUpdateFlag;

    @JSONField(name = "openFlag")
    public int openFlag;

    @JSONField(name = "released_datetime")
    public long releasedDatetime;

    @JSONField(name = "subjectId")
    public int subjectId;

    @JSONField(name = "updateDetails")
    public String updateDetails;

    @JSONField(name = "whatsnew")
    public String whatsNew;

    public UpdateInfo() {

    }

    /**
     * 是否必须更新
     */
    public boolean isMustUpdate(){
        return mustUpdateFlag==1;
    }

    public boolean isNotOpen(){
        // Any value other than 1 counts as not open, including a missing field left at 0.
        return openFlag!=1;
    }

    public boolean hasSubject(){
        return subjectId!=0;
    }

}
