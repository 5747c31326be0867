/*
 * Drives home screen loading. onStart requests update info and registers with ConfigManager, while
 * tryLoad fetches the app config, the category list and, for logged-in users, the upload-reject
 * flag. A successful config is saved to TrialStore, checked for an update, applied, and starts
 * TrialTimer. onDestroy stops that timer and unregisters the listener. Ten countClick calls turn
 * on debug mode, and after that reload also refetches the config.
 */
package app.search.ui;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import java.util.List;

import app.StringDecoder;
import app.ui.callback.photo.PhotoDoneListener;
import app.common.account.LoginManager;
import app.trial.TrialStore;
import app.trial.TrialTimer;
import app.model.Category;
import app.tool.config.GameToolConfig;
import app.tool.paging.ApiResponse;
import app.version.info.UpdateInfo;
import app.manager.ConfigManager;
import app.net.request.CallbackDispatcher;
import app.request.params.AppKeyParams;
import app.request.params.KeyParams;
import app.request.params.ToolKeyParams;
import app.request.params.ToolParams;
import app.ui.base.TitleBaseActivity;
import app.util.PackageUtils;
import app.util.ToastUtils;
import app.home.ui.HomeView;

public class HomeFragment extends TitleBaseActivity<HomeView>
        implements PhotoDoneListener {

    /**
     * Counts taps toward the debug switch and goes back to 0 once it reaches 10.
     */
    private int clickCount = 0;

    private void loadConfig() {
        // Failures are ignored. On success the update dialog is shown without any version
        // comparison, unlike checkUpdate.
        request(new KeyParams(), new CallbackDispatcher<UpdateInfo>() {
            @Override
            public void onFailure(ApiResponse<UpdateInfo> bean) {

            }

            @Override
            public void onSuccess(ApiResponse<UpdateInfo> bean) {
                mPresenter.showUpdateDialog(bean.results);
            }
        });
    }

    // 检查升级
    private void checkUpdate(GameToolConfig bean) {
        if (bean != null && bean.updateInfo != null) {
            int versionCode = App.getAppInstance().getVersionCode();
            UpdateInfo updateInfo = bean.updateInfo;
            // For example, with installed version 12, an offered version of 12 returns with no
            // dialog, and only 13 or higher shows it.
            if (versionCode >= updateInfo.versionCode) {
                return;
            }
            mPresenter.showUpdateDialog(bean.updateInfo);
        }
    }

    private void loadBanner() {
        request(new AppKeyParams(), new CallbackDispatcher<GameToolConfig>() {
            @Override
            public void onComplete(ApiResponse<GameToolConfig> bean) {
                super.onComplete(bean);
                // Refreshes game info once the config request finishes.
                mPresenter.refreshGameInfo();
            }

            @Override
            public void onSuccess(ApiResponse<GameToolConfig> bean) {
                // 保存配置
                TrialStore.getInstance().saveConfig(bean.results);
                // 检查升级
                checkUpdate(bean.results);
                applyConfig(bean.results);
                // 开始计时
                TrialTimer.getInstance().start();
            }
        });
    }

    private void loadList() {
        request(new ToolKeyParams(), new CallbackDispatcher<List<Category>>() {
            @Override
            public void onSuccess(ApiResponse<List<Category>> bean) {
                super.onSuccess(bean);
                TrialStore.getInstance().saveHistory(bean.results);
            }

            private void onDataLoadedDelayed() {
                mPresenter.showGiftTab();
            }

            @Override
            public void onComplete(ApiResponse<List<Category>> bean) {
                super.onComplete(bean);
                // The gift tab appears 300 ms later through postDelayedTask, while finishLoading
                // runs at once.
                postDelayedTask(() -> {
                    onDataLoadedDelayed();
                }, 300);
                finishLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two setup steps, stopping the timer started after a config load and removing
        // the listener added in onStart.
        TrialTimer.getInstance().stop();
        ConfigManager.getInstance().removeListener(this);
    }

    // 检测apikey
    public void checkAppKey() {
        // Only logged-in users are checked, and the app_key resource is sent as the tool id.
        if (LoginManager.getInstance().isLoggedIn()) {
            new ToolParams().setToolId(context.getResources().getString(R.string.app_key)).setCallback(new CallbackDispatcher<Boolean>() {
                @Override
                public void onSuccess(ApiResponse<Boolean> bean) {
                    super.onSuccess(bean);
                    mPresenter.setMyUploadReject(bean.results.booleanValue());
                }
            }).execute();
        }
    }

    @Override
    public void tryLoad() {
        super.tryLoad();
        loadBanner();
        loadList();
        // 检测apikey
        checkAppKey();
    }

    public void reload() {
        // The config is refetched only in debug mode, while the category list is always reloaded.
        if (App.getAppInstance().isDebug()) {
            loadBanner();
        }
        loadList();
    }

    // 连续点击十次后打开调试开关
    public void countClick() {
        // Because of the pre-increment, the tenth call makes clickCount 10, which enables debug,
        // shows a toast and resets the count, so any later switch needs ten more taps.
        if (++clickCount >= 10) {
            App.getAppInstance().setDebug(true);
            ToastUtils.getInstance().showShort(StringDecoder.decode(new byte[]{66, -16, 100, -32, 97, -75, 107, -6, 98, -16, 38, -6, 104}, new byte[]{6, -107}));
            clickCount = 0;
        }
    }

    @Override
    public void onDone() {
        // The PhotoDoneListener callback clears the upload-reject flag in the view.
        mPresenter.setMyUploadReject(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadConfig();
        ConfigManager.getInstance().addListener(this);
    }

    public void applyConfig(GameToolConfig configBean) {
        // The notice shows only when this flag is 1 and the package check fails, and its text
        // comes from the same config.
        if (configBean.hasDisplayCcplayGuide == 1) {
            if (!PackageUtils.isPackageInstalled(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                mPresenter.showNoticeDialog(configBean.unuseCcplayTips);
            }
        }
    }
}
