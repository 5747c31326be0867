package app.search.list;

import android.os.Bundle;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.tool.paging.ApiResponse;
import app.net.request.CallbackDispatcher;
import app.request.params.GiftParams;
import app.ui.base.TitleBaseActivity;
import app.core.main.view.list.KeywordView;

public class KeywordFragment extends TitleBaseActivity<KeywordView> {

    private String keyword;
    private ToolDetail presenter;

    public ToolDetail getPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        keyword = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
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
            public void onFail(ApiResponse<ToolDetail> bean) {
                super.onFail(bean);
                mPresenter.hideLoading();
                mPresenter.setItemClickListener(null);
            }

            @Override
            public void onSuccess(ApiResponse<ToolDetail> bean) {
                super.onSuccess(bean);
                presenter = bean.results;
                mPresenter.hideLoading();
                mPresenter.setItemClickListener(presenter);
            }
        });
        params.execute();
    }
}
