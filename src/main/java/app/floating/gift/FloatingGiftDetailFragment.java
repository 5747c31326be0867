/*
 * Shows a gift detail page inside the floating window and turns its bottom button into a copy
 * action gated by TrialStore. While canContinue allows it, a click copies the ToolDetail's
 * categoryCode with a toast and then calls incrementCount; otherwise it opens the search dialog.
 * The fragment registers with PipNotifier in registerEventBus and unregisters in onDestroy, and
 * onClose from that notifier finishes the host activity and removes its task.
 */
package app.floating.gift;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.gift.detail.GiftDetailFragment;
import app.floating.listener.CloseListener;
import app.floating.launcher.PipNotifier;
import app.trial.TrialStore;
import app.tool.detail.ToolDetail;
import app.util.IntentHelper;
import app.core.common.util.analytics.AnalyticsKeys;

/**
 * 悬浮窗礼包详情
 */
public class FloatingGiftDetailFragment extends GiftDetailFragment implements CloseListener {


    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        // Runs after super.onViewCreated, so this listener replaces any the base class set on
        // bottomButton.
        bottomButton.setOnClickListener(this::onBottomButtonClick);

    }

    private void onBottomButtonClick(View view) {
        AnalyticsKeys.reportEvent("悬浮窗-复制");
        if (TrialStore.getInstance().canContinue()) {
            ToolDetail info = presenter.getPresenter();
            IntentHelper.copyTextWithToast(activity, info.categoryCode);
            TrialStore.getInstance().incrementCount();
        } else {
            App.showGoToSearchDialog(activity);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_gift_floating_detail;
    }

    @Override
    public CharSequence getTitleText() {
        return activity.getString(R.string.text_detail);
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.actionbar_floating_title_layout;
    }


    @Override
    public String getPageName() {
        return "FloatingGiftDetailFragment";
    }


    @Override
    public void registerEventBus() {
        super.registerEventBus();
        PipNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PipNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onClose() {
        // activity is null once the fragment is detached, and the close request is then ignored.
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }
}
