/*
 * Serializable category with a numeric id and a name, mapped to JSON by fastjson. Equality
 * compares only the id, so two categories with different names or selected flags are equal when
 * their ids match.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 工具,类别
 */
public class Category implements Serializable {
    public static final int DEFAULT_LIMIT = 50;

    /**
     * Written as the key id; parsing also accepts categoryId.
     */
    @JSONField(alternateNames = "categoryId", name = "id")
    public int categoryId;
    @JSONField(alternateNames = "reason", name = "categoryName")
    public String categoryName;
    /**
     * Selection state only; equals ignores it.
     */
    public boolean selected = false;
    public static final int INVALID_ID = -99;

    /**
     * 按id和名称构建分类
     */
    public static Category create(int categoryId, String categoryName) {
        Category category = new Category();
        category.categoryName = categoryName;
        category.categoryId = categoryId;
        return category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;
        return categoryId == category.categoryId;
    }
}
