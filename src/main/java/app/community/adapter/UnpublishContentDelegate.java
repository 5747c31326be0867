/*
 * Binds draft ToolDetail items into rows that all use one layout and UnpublishContentHolder,
 * whatever the view type.
 */
package app.community.adapter;

import android.content.Context;
import android.view.View;

import com.ralrivia.danke.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.tool.detail.ToolDetail;

/**
 * @描述：草稿列表的适配器
 */

public class UnpublishContentDelegate extends BaseRecyclerAdapter<ToolDetail> {


    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.item_unpublish_content;
    }

    @Override
    public BaseViewHolder<ToolDetail> createHolder(View view, int viewType) {
        return new UnpublishContentHolder(view, this);
    }
}
