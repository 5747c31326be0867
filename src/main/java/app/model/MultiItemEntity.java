package app.model;

public interface MultiItemEntity {
    /*** 设置item type */
    void setItemType(int type);

    /*** 获取item type */
    int getItemType();
}
