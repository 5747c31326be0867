/*
 * Builds a paged list query for ToolDetail items. The constructor fixes the page size at 10 and
 * sets toolId from the app_key resource, and the setters add filter, sort and owner fields to the
 * inherited params. Several setters drop values: setFlag ignores zero or less, setMode only sends
 * recommendStatus for KIND_ONE, and setKeyword turns null or empty into an empty string.
 */
package app.request.params;

import android.text.TextUtils;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.net.request.ListRequest;

/**
 * <工具列表-合集 - 探索里面的>
 */
public class QueryParams extends ListRequest<ToolDetail> {
    public static final String paramKeyOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String paramKeyTwo = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String paramKeyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String paramKeyFour = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Of these kinds, KIND_ONE is the only one read in this class, by setMode.
     */
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FORTY_FOUR = 44;

    public QueryParams() {
        setPageSize(10);
        params.toolId = App.getAppInstance().getString(R.string.app_key);
    }

    public void setCategoryId(String categoryId) {
        params.categoryId = categoryId;
    }

    public void setStatus(int status) {
        params.publishStatus = String.valueOf(status);
    }

    public void setFlag(int flag) {
        // A flag of 0 or below leaves topFlag at whatever it held, so this setter cannot clear it.
        if (flag > 0) {
            params.topFlag = String.valueOf(flag);
        }
    }

    public void setKeyword(String keyword) {
        // Null and empty input both become "", so searchValue is never null after this call.
        if (!TextUtils.isEmpty(keyword)) {
            params.searchValue = keyword;
        }else{
            params.searchValue = "";
        }

    }

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{-25, 102, -22, 125, -31, 103, -16, 69, -19, 122, -16}, new byte[]{-124, 9});
    }

    public void setMode(int mode) {
        // Mode 1 sends "1", while modes 0, 2, 3 or 44 leave recommendStatus unchanged.
        if (mode == QueryParams.KIND_ONE) {
            params.recommendStatus = String.valueOf(mode);

        }
    }

    public void setUserId(String userId) {
        params.userId = userId;
    }

    public void setOrder(String order) {
        params.ordering = order;
    }

    /**
     * The id goes to creatorId, which is a separate field from the userId that setUserId writes.
     */
    public void setOwnerId(String userId) {
        params.creatorId = userId;
    }

    public void setSort(String sort) {
        params.sortBy = sort;
    }
}
