/*
 * Shows a recycler list of tool detail items for a category and lets a search word reset it. The
 * presenter's style name is checked in three places that must agree: the column count, the divider
 * spacing set after view creation, and the style given to the adapter. Callers build the Bundle
 * with buildArguments and attach it before the fragment is shown.
 */
package app.gift.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;
import app.community.adapter.GiftItemDelegate;
import app.tool.detail.ToolDetail;
import app.search.list.PagedSearchFragment;
import app.ui.base.fragment.LinearRecyclerFragment;
import ui.mvp.photo.view.PhotoDetailListView;
import adapter.BaseRecyclerAdapter;

public class GiftCategoryFragment extends LinearRecyclerFragment<PagedSearchFragment, ToolDetail>
        implements PhotoDetailListView {

    @Override
    public int getLayoutResId() {
        return R.layout.layout_recycleview;
    }

    // The column count follows the list style reported by the presenter.
    @Override
    public int getGridColumns() {
        // Matching ignores case; a null or unknown style matches neither check and gives 0
        // columns.
        String s = presenter.getStyleName();
        if (StringDecoder.decode(new byte[]{-24}, new byte[]{-38, 75}).equalsIgnoreCase(s)) {
            return 2;
        } else if (StringDecoder.decode(new byte[]{47}, new byte[]{27, 100}).equalsIgnoreCase(s)) {
            return 4;
        }
        return 0;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View container) {
        super.onViewCreated(inflater, container);
        String s = presenter.getStyleName();
        // These are the same two checks as in getGridColumns, so the two-column style gets spacing
        // 8 and the four-column style gets 5.
        if (StringDecoder.decode(new byte[]{-24}, new byte[]{-38, 75}).equalsIgnoreCase(s)) {
            recyclerView.setDividerWidth(8.0F);
            recyclerView.setDrawCenter(true);
        } else if (StringDecoder.decode(new byte[]{47}, new byte[]{27, 100}).equalsIgnoreCase(s)) {
            recyclerView.setDividerWidth(5.0F);
            recyclerView.setDrawCenter(true);
        }
        // The vertical divider height is set to zero for every style, including an unmatched one.
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public BaseRecyclerAdapter<ToolDetail> createAdapter() {
        GiftItemDelegate adapter = new GiftItemDelegate();
        // The adapter receives the same style name that set the columns and dividers.
        adapter.setStyle(presenter.getStyleName());
        return adapter;
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.data_none);
    }

    public void search(String key) {
        // An unchanged word is ignored and leaves the list as it is; two nulls count as unchanged.
        if (TextUtils.equals(key, presenter.getSearchWord())) {
            return;
        }
        // All list state is reset before the presenter receives the new word.
        presenter.refreshing = true;
        beans.clear();
        canLoadMore = false;
        hideBottomLoading();
        onPageReset();
        presenter.setSearchWord(key);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public Bundle buildArguments(String categoryId, boolean hasTitle) {
        Bundle args = new Bundle();
        // The category id is written only when it is non-empty, while the title flag and the style
        // string are always written.
        if (!TextUtils.isEmpty(categoryId)) {
            args.putString(StringDecoder.decode(new byte[]{-1, 47, -24, 43, -5, 33, -18, 55, -61, 39, -8}, new byte[]{-100, 78}), categoryId);
        }
        args.putBoolean(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), hasTitle);
        args.putString(StringDecoder.decode(new byte[]{85, -104, 95, -128, 67}, new byte[]{38, -20}),
                App.getAppInstance().getString(R.string.setting_style));
        return args;
    }
}
