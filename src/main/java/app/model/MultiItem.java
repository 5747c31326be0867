/*
 * Entity whose integer item type is set by constructor or setter, with free label and text fields;
 * getDisplayText yields an empty string.
 */
package app.model;

public class MultiItem implements MultiItemEntity {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Leaves itemType at 0, which matches none of the TYPE constants until setItemType is called.
     */
    public MultiItem() {
    }
    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int itemType;

    public MultiItem(int itemType) {
        this.itemType = itemType;
    }

    public String getDisplayText() {
        return "";
    }

    public String label;
    public String text;
}
