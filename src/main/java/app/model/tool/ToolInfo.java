/*
 * Serializable tool record that maps the JSON key id to toolId alongside a category name. Equals
 * compares only toolId and ignores the name.
 */
package app.model.tool;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ToolInfo implements Serializable {
    // 请求数量
    public static final int LIMIT = 50;

    @JSONField(name = "categoryName")
    public String categoryName;
    @JSONField(name = "id")
    public int toolId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ToolInfo toolInfo = (ToolInfo) o;
        return toolId == toolInfo.toolId;
    }
}
