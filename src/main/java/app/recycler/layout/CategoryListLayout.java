/*
 * Shows a searchable category list of ToolDetail items, with GiftViewHolder rows on the
 * floating_gift_item layout and a PagedSearchFragment presenter. setArguments hands a category id
 * to the presenter as a bundle, and searchByKeyword resets the shown list before passing a new
 * keyword to the presenter.
 */
package app.recycler.layout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralrivia.danke.R;

import app.floating.ui.BaseViewHolder;
import app.floating.ui.GiftViewHolder;
import app.search.list.PagedSearchFragment;
import app.tool.detail.ToolDetail;
import ui.mvp.photo.view.PhotoDetailListView;

public class CategoryListLayout extends LinearListView<PagedSearchFragment, ToolDetail> implements PhotoDetailListView {
    public CategoryListLayout(Context context) {
        // The base constructor has already created recyclerView, so it can be configured here.
        super(context);
        recyclerView.setDrawCenter(true);
        recyclerView.setDividerWidth(6.0F);
    }
    public void searchByKeyword(String keyword){
        // An unchanged keyword returns early; TextUtils.equals also treats two nulls as equal.
        // Otherwise hasLoaded is set so lazyLoad won't start its own load, the list and footer are
        // reset and the adapter refreshed, and only then is the keyword passed on.
        if (TextUtils.equals(keyword, presenter.getSearchWord())) {
            return;
        }
        hasLoaded = true;
        beanList.clear();
        hasMoreData = false;
        hideBottomView();
        onPageReset();
        presenter.setSearchWord(keyword);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return new  GiftViewHolder(view);
    }

    @Override
    public PagedSearchFragment createPresenter() {
        return new PagedSearchFragment();
    }
    public void setArguments(String id) {
        Bundle b= new Bundle();
        // Stored under "category_id" and passed on through setBundle.
        b.putString("category_id",id);
        setBundle(b);
    }
    @Override
    public int getItemLayoutId(Context context, int viewType) {
        return R.layout.floating_gift_item;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

}
