/*
 * Routes every loading and page message into one LoadingDialog over the host activity: a string
 * resource or an empty text both end in showMessage, which reuses a dialog already registered with
 * the DialogManager before creating one, and showEmpty dismisses it. All dialog work is posted to
 * the main thread.
 */
package app.ui.base.fragment;

import app.common.util.DialogManager;
import app.ui.base.TitleBaseActivity;
import app.ui.dialog.LoadingDialog;

public abstract class BaseMessageFragment<Presenter extends TitleBaseActivity> extends BaseMvpView<Presenter> {
    @Override
    public void showPage(int stringResId) {
        showMessage(getString(stringResId));
    }

    @Override
    public void showLoading() {
        showMessage("");
    }

    @Override
    public void showMessage(final String message) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Looking the dialog up first lets repeated calls update one dialog instead of
                // stacking new ones.
                LoadingDialog dialog = (LoadingDialog) DialogManager.getInstance().findDialog(activity, LoadingDialog.class);
                if (dialog == null) {
                    dialog = new LoadingDialog(activity);
                }
                dialog.setText(message);
                DialogManager.getInstance().showDialog(dialog);
            }
        });
    }

    @Override
    public void showEmpty() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissByClass(activity, LoadingDialog.class);
            }
        });
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }
}
