/*
 * Drives the tool's home screen. onViewCreated binds the views and wires their listeners; the
 * HomeView methods, called from outside, then fill the screen from the config held by TrialStore,
 * embed the gift list, and show notice, update and upload-status output. Search text from the
 * input becomes the keyword of the embedded gift fragment. Upload actions need a login, and its
 * result comes back through onActivityResult under REQUEST_CODE_LOGIN. The tool button toggles a
 * floating launcher once overlay permission is held. refreshGameInfo writes to the bound views, so
 * it relies on onViewCreated having run first.
 */
package toolkit.app.core.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.widget.GameHeaderLayout;
import com.ralrivia.danke.R;

import app.tool.config.GameToolConfig;
import app.version.info.UpdateInfo;
import app.upload.content.UploadContentFragment;
import app.upload.content.MyUploadFragment;
import app.gift.detail.GiftTabFragment;
import app.ui.base.fragment.ToolbarLoadingFragment;
import app.home.ui.HomeView;
import app.navigation.ActivityLauncher;
import app.util.IntentHelper;
import app.util.ToastUtils;
import app.util.SoftInputHelper;
import app.core.common.util.analytics.AnalyticsKeys;
import app.StringDecoder;
import app.ui.dialog.NoticeDialog;
import app.ui.dialog.ExampleImageDialog;
import app.image.glide.ImageLoader;
import app.trial.TrialStore;
import app.common.account.LoginManager;
import app.overlay.OverlayPermission;
import app.common.util.DialogManager;
import app.common.util.ActivityUtil;
import app.download.broadcast.DownloadManager;
import app.floating.launcher.FloatingLauncher;

public class HomeFragment extends ToolbarLoadingFragment<app.search.ui.HomeFragment> implements HomeView {

    /**
     * Request code passed to the login flow and checked in onActivityResult to route login results
     * to LoginManager; the overlay permission request passes it too.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;

    /**
     * Created on the first showGiftTab call and reused after that; submitSearch writes its
     * keyword.
     */
    private GiftTabFragment giftTabFragment;
    private GameHeaderLayout headerLayout;
    private EditText searchInput;
    private ImageView subwayIcon;
    private ImageView subtitleImage;
    private TextView guanfangNotice;
    private TextView rechangeNotice;
    private TextView subwayTitle;
    private TextView subwaySubtitle;
    private TextView howToUseButton;
    private TextView toolButton;
    private TextView uploadButton;
    private TextView myUploadButton;

    /**
     * Each call builds a new dialog for the example image URL in the config captured by the latest
     * refreshGameInfo.
     */
    private void showHowToUseExample(GameToolConfig config, View view) {
        final ExampleImageDialog dialog = new ExampleImageDialog(activity, config.staticHowToUseExampleImg);
        dialog.show();
    }

    /**
     * Trims the input, so "  abc " searches for "abc" and all-blank input sends an empty keyword.
     * It relies on showGiftTab having created giftTabFragment first. The keyboard is hidden after
     * the keyword is set.
     */
    private void submitSearch() {
        String searchWord = searchInput.getText().toString().trim();
        giftTabFragment.setKeyword(searchWord);
        AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SoftInputHelper.instance.hideKeyboardForActivity(activity);
    }

    /**
     * Logged-in users open the upload screen; others start the login flow, and this click is not
     * replayed after login.
     */
    private void onUploadClick(View view) {
        AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (LoginManager.getInstance().isLoggedIn()) {
            UploadContentFragment.start(activity);
        } else {
            LoginManager.getInstance().login(activity, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Same login gate as onUploadClick, but opens the list of the user's own uploads.
     */
    private void onMyUploadClick(View view) {
        AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (LoginManager.getInstance().isLoggedIn()) {
            MyUploadFragment.start(activity);
        } else {
            LoginManager.getInstance().login(activity, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Reads the config at click time, so the URL opened is the one current when the dialog button
     * is pressed.
     */
    private void onGoCcplayClick(View view) {
        AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GameToolConfig trialConfig = TrialStore.getInstance().getConfig();
        ActivityLauncher.launch(activity, trialConfig.goCcplayUrl);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View contentView) {
        super.onViewCreated(inflater, contentView);

        //头图
        headerLayout = contentView.findViewById(R.id.fragment_home_header_cover);
        // These lookups must come before the listeners below, which use the fields they fill.
        subwayIcon = contentView.findViewById(R.id.fragment_home_subway_icon);
        subwayTitle = contentView.findViewById(R.id.fragment_home_subway_title);
        subwaySubtitle = contentView.findViewById(R.id.fragment_home_subway_subtitle);
        guanfangNotice = contentView.findViewById(R.id.fragment_home_guanfang_notice);
        rechangeNotice = contentView.findViewById(R.id.fragment_home_rechange_notice);
        searchInput = contentView.findViewById(R.id.fragment_home_rechange_search_word);
        toolButton = contentView.findViewById(R.id.fragment_home_tool);
        uploadButton = contentView.findViewById(R.id.fragment_home_upload);
        myUploadButton = contentView.findViewById(R.id.fragment_home_my_upload);

        // Opens the config's redirect URL, read when the button is clicked rather than when it is
        // bound.
        contentView.findViewById(R.id.fragment_home_subway_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameToolConfig trialConfig = TrialStore.getInstance().getConfig();
                ActivityLauncher.launch(activity, trialConfig.getRedirectUrl());
            }
        });

        contentView.findViewById(R.id.fragment_home_subway_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });

        contentView.findViewById(R.id.fragment_home_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.countClick();
            }
        });

        // Copies the config's link to the clipboard and shows a toast that includes the copied
        // link; the next listener does the same with the other link field.
        contentView.findViewById(R.id.fragment_home_douyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameToolConfig info = TrialStore.getInstance().getConfig();
                IntentHelper.copyText(activity, info.douyinUrl, false);
                ToastUtils.getInstance().showShort(App.getAppInstance().getString(R.string.toast_copy_douyin, info.douyinUrl));
            }
        });

        contentView.findViewById(R.id.fragment_home_kuaishou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameToolConfig info = TrialStore.getInstance().getConfig();
                IntentHelper.copyText(activity, info.kuaishouUrl, false);
                ToastUtils.getInstance().showShort(App.getAppInstance().getString(R.string.toast_copy_kuaishou, info.kuaishouUrl));
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only clearing the field triggers a search, which sends an empty keyword; typing
                // only searches on the IME action or the search button.
                if (TextUtils.isEmpty(editable)) {
                    submitSearch();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Returning true consumes only the search action, so other editor actions keep
                // their default handling.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.fragment_home_rechange_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });

        toolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launcher's own state decides the branch, so the label follows whether it is
                // showing, not what was last clicked.
                if (FloatingLauncher.getInstance().isShowing()) {
                    AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FloatingLauncher.getInstance().hide();
                    toolButton.setText(R.string.text_start_tool);
                } else {
                    AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Without overlay permission the request is sent and the method returns,
                    // leaving the launcher hidden and the label unchanged; the user must tap again
                    // after granting.
                    if (!OverlayPermission.hasOverlayPermission(activity)) {
                        OverlayPermission.requestOverlayPermission(activity, REQUEST_CODE_LOGIN);
                        return;
                    }
                    FloatingLauncher.getInstance().show();
                    toolButton.setText(R.string.text_close_tool);
                }
            }
        });
        // The my-upload listener is bound here, while the upload listener is bound in
        // refreshGameInfo, so the upload button does nothing until the first refresh.
        myUploadButton.setOnClickListener(this::onMyUploadClick);
        howToUseButton = contentView.findViewById(R.id.fragment_home_how_to_use);
        subtitleImage = contentView.findViewById(R.id.fragment_home_subtitle_image);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean onBackPressed() {
        // Clears the app-wide debug flag on every back press before the base class handles it.
        App.getAppInstance().setDebug(false);
        return super.onBackPressed();
    }

    @Override
    public void showNoticeDialog(String announcement) {
        NoticeDialog dialog = new NoticeDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.dlg_notice_title);
        dialog.setContent(Html.fromHtml(announcement));
        dialog.setHideCancelBtn(true);
        dialog.setSureText(R.string.dlg_goto_search);
        dialog.setDismissOnClick(false);
        dialog.setSureListener(this::onGoCcplayClick);
        DialogManager.getInstance().showDialogInContext(activity, dialog);
    }

    /**
     * Builds the button label as plain text plus, when hasReject is true, a red underlined notice.
     * Spans cover only the appended part: a 4-character label and a 3-character notice give spans
     * from 4 to 7.
     */
    @Override
    public void setMyUploadReject(boolean hasReject) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(activity.getResources().getString(R.string.text_my_upload));
        int length = text.length();
        if (hasReject) {
            text.append(getString(R.string.has_reject_notice));
            int rejectColor = activity.getResources().getColor(R.color.common_text_red_deep);
            ForegroundColorSpan fcs = new ForegroundColorSpan(rejectColor);
            ActivityUtil.setSpan(text, fcs, length, text.length());
            ActivityUtil.setSpan(text, new UnderlineSpan(), length, text.length());
        }
        myUploadButton.setText(text);
    }

    @Override
    public void showUpdateDialog(UpdateInfo updateBean) {
        NoticeDialog dialog = new NoticeDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.dlg_update_title);
        String content = updateBean.updateDetails;
        // Null details show as an empty body instead of being parsed as HTML.
        dialog.setContent(content == null ? "" : Html.fromHtml(content));
        dialog.setCancelText(R.string.dlg_cancel);
        dialog.setSureText(R.string.dlg_goto_update);
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManager.getInstance().startGameDownload(updateBean);
            }
        });
        DialogManager.getInstance().showDialogInContext(activity, dialog);
    }

    @Override
    public void refreshGameInfo() {
        GameToolConfig appConfig = TrialStore.getInstance().getConfig();
        // With no config yet, every view keeps its current text and visibility and no listeners
        // are set.
        if (appConfig == null) {
            return;
        }
        // Each text falls back to a string resource when its config field is empty. The usage
        // notice is parsed as HTML either way, while the banner notice is parsed only when it
        // comes from the config.
        subwayTitle.setText(TextUtils.isEmpty(appConfig.toolName) ? App.getAppInstance().getString(R.string.text_game_name) : appConfig.toolName);
        subwaySubtitle.setText(TextUtils.isEmpty(appConfig.summary) ? App.getAppInstance().getString(R.string.text_game_download_notice) : appConfig.summary);
        guanfangNotice.setText(TextUtils.isEmpty(appConfig.bannerContent) ? App.getAppInstance().getString(R.string.text_game_guanfang_notice) : Html.fromHtml(appConfig.bannerContent));
        rechangeNotice.setText(Html.fromHtml(TextUtils.isEmpty(appConfig.useMethodContent) ? App.getAppInstance().getString(R.string.text_game_rechange_notice) : appConfig.useMethodContent));
        //加载游戏图标
        new ImageLoader.ImageRequestBuilder()
                .withContext(activity).withPlaceholderAndRadius(R.drawable.icon_subway, 0).withModel(appConfig.staticIconUrl)
                .withTag(appConfig.staticIconUrl).withImageView(subwayIcon).into();

        // Setting a non-empty default word fires afterTextChanged, but the field is not empty
        // then, so no search is sent.
        if (!TextUtils.isEmpty(appConfig.defSearchWord)) {
            searchInput.setText(appConfig.defSearchWord);
        }
        // Upload and my-upload share the hasUploadAbility check, so they are shown or hidden
        // together.
        uploadButton.setVisibility(appConfig.hasUploadAbility() ? View.VISIBLE : View.GONE);
        uploadButton.setOnClickListener(this::onUploadClick);
        myUploadButton.setVisibility(appConfig.hasUploadAbility() ? View.VISIBLE : View.GONE);

        headerLayout.setConfig(appConfig);

        howToUseButton.setVisibility(appConfig.hasCopyAbility() ? View.VISIBLE : View.GONE);
        if (appConfig.sdkSwitch) {
            toolButton.setVisibility(View.VISIBLE);
        } else {
            toolButton.setVisibility(View.GONE);
        }
        // The lambda captures this config, so a later refresh replaces the listener with one for
        // the newer config.
        howToUseButton.setOnClickListener(view -> showHowToUseExample(appConfig, view));

        ImageLoader.loadWithDefaults(appConfig.staticTitlePic, subtitleImage);
    }

    @Override
    public void showGiftTab() {
        if (giftTabFragment == null) {
            giftTabFragment = new GiftTabFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
            giftTabFragment.setArguments(bundle);
            giftTabFragment.loadData();
            addChildFragment(R.id.layout_frame, giftTabFragment);
        } else {
            giftTabFragment.onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries an intent under the login code reaches
        // LoginManager; all other results go to the base class.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK && data != null) {
            LoginManager.getInstance().onLoginResult(data.getExtras());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getNavigationIconId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        // Supplies the layout holding every id that onViewCreated looks up.
        return R.layout.fragment_home;
    }
}
