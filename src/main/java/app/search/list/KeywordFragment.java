/*
 * Reads a keyword from the creation bundle, then on each load sends it as the gift id of a
 * GiftParams request. The result is stored in a field exposed by getPresenter and handed to the
 * view. Success and failure both hide the loading indicator, and failure shows a null detail.
 * onCreate must run before tryLoad because tryLoad uses the keyword it reads.
 */
package app.search.list;

import android.os.Bundle;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.tool.paging.ApiResponse;
import app.net.request.CallbackDispatcher;
import app.request.params.GiftParams;
import app.ui.base.TitleBaseActivity;
import ui.mvp.photo.view.PhotoDetailView;

public class KeywordFragment extends TitleBaseActivity<PhotoDetailView> {

    private String keyword;
    private ToolDetail presenter;

    public ToolDetail getPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bundle must be non-null here. A missing key leaves keyword null, and that null is
        // then sent unchanged as the gift id.
        keyword = bundle.getString(StringDecoder.decode(new byte[]{-18, -114}, new byte[]{-121, -22}));
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void tryLoad() {
        super.tryLoad();
        GiftParams params = new GiftParams();
        params.setGiftId(keyword);
        params.setCallback(new CallbackDispatcher<ToolDetail>() {
            @Override
            public void onFailure(ApiResponse<ToolDetail> bean) {
                super.onFailure(bean);
                mPresenter.hideLoading();
                mPresenter.showDetail(null);
            }

            @Override
            public void onSuccess(ApiResponse<ToolDetail> bean) {
                super.onSuccess(bean);
                // Only success overwrites the stored result, so after a failure getPresenter still
                // returns the previous one.
                presenter = bean.results;
                mPresenter.hideLoading();
                mPresenter.showDetail(presenter);
            }
        });
        params.execute();
    }
}
