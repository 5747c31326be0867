/*
 * Picks one of three gift item layouts from a style string and builds GiftItemHolder rows for
 * ToolDetail items. The style is read each time a layout is requested, so setStyle should be
 * called before rows are inflated.
 */
package app.community.adapter;

import android.content.Context;
import android.view.View;

import com.ralrivia.danke.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.StringDecoder;
import app.tool.detail.ToolDetail;

public class GiftItemDelegate extends BaseRecyclerAdapter<ToolDetail> {

    private String styleName;

    public void setStyle(String settingStyle) {
        styleName = settingStyle;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        // Style is matched case-insensitively against two decoded values; null or any other value
        // falls to the default layout, and viewType is never consulted.
        if(styleName != null && StringDecoder.decode(new byte[]{-60},new byte[]{-10, -57}).equalsIgnoreCase(styleName)){
            return R.layout.fragment_gift_item_2;
        }else if(styleName != null && StringDecoder.decode(new byte[]{-92},new byte[]{-112, -7}).equalsIgnoreCase(styleName)){
            return R.layout.fragment_gift_item_4;
        }
        return R.layout.fragment_gift_item;
    }

    @Override
    public BaseViewHolder<ToolDetail> createHolder(View view, int viewType) {
        return new GiftItemHolder(view, this);
    }
}
