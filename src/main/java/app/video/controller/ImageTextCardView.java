/*
 * Supplies layoutImageText to BaseNavigatorView and binds its icon and title views to the
 * inherited backButton and titleText fields.
 */
package app.video.controller;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * 标题栏视图
 */
public class ImageTextCardView extends BaseNavigatorView {

    public ImageTextCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.layoutImageText;
    }

    @Override
    public void initViews() {

        // These casts throw ClassCastException if the ids resolve to other view types.
        backButton = (ImageView) findViewById(ResourceIds.ItemIds.ivIcon);
        titleText = (TextView) findViewById(ResourceIds.ItemIds.tvTitle);
    }
}
