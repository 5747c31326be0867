/*
 * Holds the full image URL and the preview URL of one tool image, mapped from JSON keys.
 */
package app.tool.detail;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ToolPreviewImage implements Serializable {

    /** 图片 **/
    @JSONField(name = "imageStaticUrl")
    public String imageUrl;

    @JSONField(name = "imagePreviewStaticUrl")
    public String imagePreviewUrl;
}
