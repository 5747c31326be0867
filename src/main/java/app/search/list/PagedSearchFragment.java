/*
 * Builds a paged QueryParams request from settings read from the creation bundle plus a search
 * word set at runtime, and passes results to the inherited listCallback. setSearchWord calls
 * tryLoad at once, so each new word restarts loading. filterType picks one of three branches: two
 * fixed codes each set a sort value, one of them also setting mode 1, and any other non-empty
 * value is sent as a category id.
 */
package app.search.list;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrivia.danke.R;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.request.params.QueryParams;
import app.ui.base.PagedListFragment;
import ui.mvp.photo.view.PhotoDetailListView;

public class PagedSearchFragment extends PagedListFragment<PhotoDetailListView, ToolDetail> {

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
        filterType = bundle.getString(StringDecoder.decode(new byte[]{-1, 47, -24, 43, -5, 33, -18, 55, -61, 39, -8}, new byte[]{-100, 78}));
        // Falls back to the setting_style string resource and is read only through getStyleName.
        styleName = bundle.getString(StringDecoder.decode(new byte[]{85, -104, 95, -128, 67}, new byte[]{38, -20}), context.getString(R.string.setting_style));
        // Defaults to 1 when the key is absent, and is sent as the request status for every page.
        sortType = bundle.getInt(StringDecoder.decode(new byte[]{59, -41, 41, -41, 61, -48}, new byte[]{72, -93}), 1);
        // Defaults to an empty string, so the user id filter is skipped unless the bundle supplies
        // one.
        extraParam = bundle.getString(StringDecoder.decode(new byte[]{-47, 68, -64, 78, -43}, new byte[]{-76, 60}), "");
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
        // A null or empty search word sends no keyword, which leaves the query unfiltered by text.
        if (!TextUtils.isEmpty(searchWord)) {
            params.setKeyword(searchWord);
        }
        if (!TextUtils.isEmpty(filterType)) {
            if (filterType.equals(StringDecoder.decode(new byte[]{84, -75}, new byte[]{121, -124}))) {
                params.setMode(1);
                params.setSort(StringDecoder.decode(new byte[]{109, -116, 124, -122, 114, -124, 122, -121, 123}, new byte[]{31, -23}));
            } else if (filterType.equals(StringDecoder.decode(new byte[]{16, -77}, new byte[]{61, -127}))) {
                params.setSort(StringDecoder.decode(new byte[]{-84, -61, -75}, new byte[]{-62, -90}));
            } else {
                // Any filterType that matches neither fixed code is treated as a category id.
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
