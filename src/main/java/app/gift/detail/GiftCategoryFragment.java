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
import app.lib.core.view.photo.PhotoListView;
import adapter.BaseRecyclerAdapter;

public class GiftCategoryFragment extends LinearRecyclerFragment<PagedSearchFragment, ToolDetail>
        implements PhotoListView {

    @Override
    public int getLayoutResId() {
        return R.layout.layout_recycleview;
    }

    // The column count follows the list style reported by the presenter.
    @Override
    public int getGridColumns() {
        String s = presenter.getStyle();
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(s)) {
            return 2;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(s)) {
            return 4;
        }
        return 0;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View container) {
        super.onViewCreated(inflater, container);
        String s = presenter.getStyle();
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(s)) {
            recyclerView.setDividerWidth(8.0F);
            recyclerView.setDrawCenter(true);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(s)) {
            recyclerView.setDividerWidth(5.0F);
            recyclerView.setDrawCenter(true);
        }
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
        adapter.setStyle(presenter.getStyle());
        return adapter;
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.data_none);
    }

    public void search(String key) {
        if (TextUtils.equals(key, presenter.getKeyword())) {
            return;
        }
        reloading = true;
        beans.clear();
        canLoadMore = false;
        hideBottomLoading();
        onPageReset();
        presenter.setKeyword(key);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public Bundle buildArguments(String categoryId, boolean hasTitle) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(categoryId)) {
            args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), categoryId);
        }
        args.putBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), hasTitle);
        args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                App.getAppInstance().getString(R.string.setting_style));
        return args;
    }
}
