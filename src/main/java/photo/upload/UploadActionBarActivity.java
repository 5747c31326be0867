/*
 * Screen for the user's uploads. It restores a mode number from the saved state and maps it to an
 * upload status. It can also run a SwitchParams request that decides whether the gallery presenter
 * reloads.
 */
package photo.upload;

import android.os.Bundle;

import com.ralrivia.danke.R;

import app.StringDecoder;
import app.core.common.mvp.gallery.GalleryView;
import app.request.params.SwitchParams;
import app.net.request.CallbackDispatcher;
import app.tool.paging.ApiResponse;
import app.ui.base.FragmentStack;

public class UploadActionBarActivity extends FragmentStack<GalleryView> {

    private int mode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.actionbar_my_upload_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode comes from the saved bundle and defaults to 0 when the key is absent.
        mode = savedInstanceState.getInt(StringDecoder.decode(new byte[]{6, 17, 17, 21}, new byte[]{118, 112}), 0);
    }


    /**
     * Sends the app_key resource as the tool id; the presenter refreshes only when the response's
     * results flag is true.
     */
    public void verifyAndRefresh() {
        new SwitchParams().setToolId(context.getResources().getString(R.string.app_key))
                .withCallback(new CallbackDispatcher<Boolean>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> bean) {
                super.onSuccess(bean);
                if (bean.results) {
                    mPresenter.refresh();
                }
            }
        }).execute();
    }

    /**
     * Maps mode to a status: 1 gives 1; 2, 3 and 44 give 2; any other value, including the default
     * 0, gives 0.
     */
    public int getUploadStatus() {
        int status = 0;
        switch (mode) {
            case 1:
                status = 1;
                break;
            case 2:
            case 3:
            case 44:
                status = 2;
                break;
        }
        return status;
    }
}
