/*
 * Describes one tool entry parsed from JSON, adding title, categories, publish and review state
 * and watermark images to the ToolBase fields. Status checks compare the status text with decoded
 * constants or test the publish number. The redirect type and copy ability come from the
 * configuration reached through TrialStore.getInstance(), not from this object.
 */
package app.tool.detail;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.cctool.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.Objects;

import app.StringDecoder;
import app.model.Category;
import app.model.ToolBase;
import app.trial.TrialStore;

public class ToolDetail extends ToolBase {

    /**
     * Decoded once when the class loads; every string constant in this class is produced the same
     * way through StringDecoder.
     */
    public static final String stringKeyOne = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String stringKeyTwo = StringDecoder.decode(new byte[]{},
            new byte[]{});

    @JSONField(name = "id")
    public String toolId;

    public static final String secondaryStatus = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String primaryStatus = StringDecoder.decode(new byte[]{},
            new byte[]{});

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "label")
    public String label2;
    @JSONField(name = "categoryJoinStr")
    public String categoryJoinStr;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "description")
    public String description;

    public static final String stringKeyThree = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String stringKeyFour = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String stringKeyFive = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String stringKeySix = StringDecoder.decode(new byte[]{}, new byte[]{});

    @JSONField(name = "unpassReason")
    public String unpassReason;

    @JSONField(name = "descriptionRichText")
    public String descriptionRichText;

    @JSONField(name = "code")
    public String categoryCode;

    @JSONField(name = "redirectUrl")
    public String redirectUrl;

    @JSONField(name = "categorys")
    public ArrayList<Category> categories;

    @JSONField(name = "publishStatus")
    public int publishStatus;

    @JSONField(name = "updateTimeMillis")
    public long updateTimeMillis;

    @JSONField(name = "status")
    public String status;
    @JSONField(name = "staticWatermarkImgs")
    public ArrayList<PhotoBean> staticWatermarkImgs;

    public boolean isStatusMatched() {
        // Objects.equals does not throw when status is null; the result is true only when status
        // equals primaryStatus or secondaryStatus.
        return Objects.equals(this.status, primaryStatus) || Objects.equals(this.status, secondaryStatus);
    }

    public boolean isPublishStatusValid() {
        // Only publishStatus 0 or 1 passes; for example 2 or -1 returns false.
        return this.publishStatus == 0 || this.publishStatus == 1;
    }

    public String getDetailRedirectType() {
        // String.valueOf turns the int into decimal text, so 3 becomes "3"; the number comes from
        // the shared configuration, not from this detail.
        return String.valueOf(TrialStore.getInstance().getConfig().detailRedirectType);
    }

    public boolean hasCopyAbility() {
        // Delegates to the configuration's own check instead of reading any field of this entry.
        return TrialStore.getInstance().getConfig().hasCopyAbility();
    }


}
