package app.search.list;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrivia.danke.R;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.request.params.QueryParams;
import app.ui.base.PagedListFragment;
import app.core.main.view.list.SearchListView;

public class PagedSearchFragment extends PagedListFragment<SearchListView, ToolDetail> {

    private int sortType;
    private String searchWord;
    private String filterType;
    private String extraParam;
    private String styleName;

    public String getStyleName() {
        return styleName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        filterType = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        styleName = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getString(R.string.setting_style));
        sortType = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        extraParam = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String word) {
        this.searchWord = word;
        tryLoad();
    }

    @Override
    public void loadPage(int page) {
        QueryParams params = new QueryParams();
        params.setStatus(sortType);
        if (!TextUtils.isEmpty(searchWord)) {
            params.setKeyword(searchWord);
        }
        if (!TextUtils.isEmpty(filterType)) {
            if (filterType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                params.setMode(1);
                params.setSort(StringDecoder.decode(new byte[]{}, new byte[]{}));
                filterType = null;
            } else if (filterType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                params.setSort(StringDecoder.decode(new byte[]{}, new byte[]{}));
                filterType = null;
            } else {
                params.setCategoryId(filterType);
            }
        }
        if (!TextUtils.isEmpty(extraParam)) {
            params.setUserId(extraParam);
        }
        params.setPage(page);
        params.setCallback(listCallback);
        params.execute();
    }
}
