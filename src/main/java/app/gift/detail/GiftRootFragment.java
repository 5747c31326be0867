/*
 * Keeps the category page's search and argument handling but uses a different adapter and returns
 * 0 columns whatever the style.
 */
package app.gift.detail;

import app.community.adapter.UnpublishContentDelegate;
import app.tool.detail.ToolDetail;
import adapter.BaseRecyclerAdapter;

public class GiftRootFragment extends GiftCategoryFragment {
    @Override
    public BaseRecyclerAdapter<ToolDetail> createAdapter() {
        return new UnpublishContentDelegate();
    }

    @Override
    public int getGridColumns() {
        return 0;
    }
}
