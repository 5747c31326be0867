/*
 * Hosts a form for uploading one content entry: a title, an optional description, one or more
 * checked categories, a code field shown only when the config has copy ability, and picked photos.
 * onViewCreated reads the shared GameToolConfig from TrialStore to build styled labels and limits,
 * then wires the listeners; mPresenter owns the photo list that the grid adapter, the picker and
 * hasUnsavedInput all read. submit checks the fields in a fixed order, stopping at the first
 * failure with a toast, and only then hands the values to mPresenter.submit. onBackPressed asks
 * for confirmation whenever description, categories or photos are non-empty.
 */
package app.upload.content;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.cctool.widget.custom.NoScrollGridView;
import com.ralrivia.cctool.widget.tags.CategoryCheckGridView;
import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.ui.callback.DebouncedClickListener;
import app.common.util.DensityUtils;
import app.common.util.DialogManager;
import app.trial.TrialStore;
import app.community.photo.detail.ImageGridAdapter;
import ui.mvp.gallery.PhotoListHost;
import app.ui.dialog.ExampleImageDialog;
import app.ui.dialog.NoticeDialog;
import app.ui.base.fragment.ToolbarLoadingFragment;
import lib.common.core.ui.photo.PhotoPickerFragment;
import app.tool.config.GameToolConfig;
import app.model.tool.ToolInfo;
import app.navigation.ActivityLauncher;
import photo.upload.PhotoUploadFragment;
import app.util.StorageUtils;
import app.util.ToastUtils;
import app.core.common.util.analytics.AnalyticsKeys;

public class UploadContentFragment extends ToolbarLoadingFragment<PhotoUploadFragment> implements PhotoListHost {
    private EditText titleInput;
    private EditText descInput;
    private EditText codeInput;
    private TextView submitButton;
    private CategoryCheckGridView categoryGrid;

    private TextView titleLabel;
    private TextView descLabel;
    private TextView categoryLabel;
    private TextView codeLabel;
    private TextView picTitleView;

    private NoScrollGridView picGrid;
    private ImageGridAdapter picAdapter;

    private int descMaxLength;

    /**
     * Builds an intent with two extras, one boolean true and one int 0, under decoded keys, and
     * lets ActivityLauncher open a screen hosting this fragment class.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), true);
        intent.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 0);
        ActivityLauncher.startActivityWithIntent(context, UploadContentFragment.class, intent);
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.text_upload_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);

        titleLabel = (TextView) view.findViewById(R.id.fragment_upload_content_title_name);
        titleInput = (EditText) view.findViewById(R.id.fragment_upload_content_title);
        descLabel = (TextView) view.findViewById(R.id.fragment_upload_content_desc_name);
        descInput = (EditText) view.findViewById(R.id.fragment_upload_content_desc);
        categoryLabel = (TextView) view.findViewById(R.id.fragment_upload_content_categorys_name);
        categoryGrid = (CategoryCheckGridView) view.findViewById(R.id.fragment_upload_content_categorys);
        codeLabel = (TextView) view.findViewById(R.id.fragment_upload_content_code_name);
        codeInput = (EditText) view.findViewById(R.id.fragment_upload_content_code);

        // The same config object is captured by the example-image lambdas below, so they show the
        // image URLs as they were when the view was created.
        GameToolConfig config = TrialStore.getInstance().getConfig();
        String moduleName = config.contentModuleName;

        // Each label follows one pattern: a decoded prefix styled 14dp in deep red, then the
        // module-specific text, with bold over the result. SPAN_INCLUSIVE_EXCLUSIVE keeps a span
        // from growing when more text is appended at its end.
        SpannableStringBuilder titleStr = new SpannableStringBuilder();
        titleStr.append(StringDecoder.decode(new byte[]{-11}, new byte[]{-33, 88}));
        // startLen records where the prefix ends, so the red and size spans cover only the prefix,
        // whatever its length.
        int startLen = titleStr.length();
        titleStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(14.0F)), 0, startLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.common_text_red_deep)), 0, startLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleStr.append(String.format(getString(R.string.content_title), moduleName));
        int totalLen = titleStr.length();
        titleStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, totalLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleLabel.setText(titleStr);

        SpannableStringBuilder descStr = new SpannableStringBuilder();
        descStr.append(String.format(getString(R.string.content_desc), moduleName));
        int descLen = descStr.length();
        // Bold starts at index 1 here, so the first character of the formatted description label
        // stays normal weight.
        descStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, descLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        descLabel.setText(descStr);

        SpannableStringBuilder cateStr = new SpannableStringBuilder();
        cateStr.append(StringDecoder.decode(new byte[]{-11}, new byte[]{-33, 88}));
        cateStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(14.0F)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cateStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.common_text_red_deep)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cateStr.append(String.format(getString(R.string.content_category), moduleName));
        int catheEndLen = cateStr.length();
        // Bold is set before the limit text is appended, and its exclusive end keeps it from
        // spreading over that suffix.
        cateStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, catheEndLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cateStr.append(String.format(getString(R.string.content_category_limit), TrialStore.getInstance().getConfig().categoryTotalLimitDefault));
        int limitText = cateStr.length();
        // The appended limit text, from catheEndLen to the end, is drawn smaller at 9dp and in
        // gray. With a limit of 3, only the formatted limit sentence gets this style, not the
        // category title.
        cateStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(9.0F)), catheEndLen, limitText, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cateStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_text_gray)), catheEndLen, limitText, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        categoryLabel.setText(cateStr);

        // The code label and input are shown only with copy ability. The code example button below
        // uses the same condition, and submit requires a code only in this case.
        if (config.hasCopyAbility()) {
            SpannableStringBuilder codeStr = new SpannableStringBuilder();
            codeStr.append(StringDecoder.decode(new byte[]{-11}, new byte[]{-33, 88}));
            codeStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(14.0F)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            codeStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.common_text_red_deep)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            codeStr.append(config.contentUploadButtonName);
            int codeEndLen = codeStr.length();
            codeStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, codeEndLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            codeLabel.setText(codeStr);

            codeLabel.setVisibility(View.VISIBLE);
            codeLabel.setVisibility(View.VISIBLE);
            codeInput.setVisibility(View.VISIBLE);
        } else {
            codeLabel.setVisibility(View.GONE);
            codeLabel.setVisibility(View.GONE);
            codeInput.setVisibility(View.GONE);
        }

        TextView picNoticeView = (TextView) view.findViewById(R.id.fragment_upload_pic_layout_notice);
        picNoticeView.setText(getString(R.string.text_upload_content_pick_pic_notice, StorageUtils.formatSize(TrialStore.getInstance().getConfig().picLimitSize), TrialStore.getInstance().getConfig().maxLineCount));

        // The grid is filled from TrialStore.loadRecords, and getCheckedCategoryBeans later
        // returns the chosen ToolInfo items for submit and hasUnsavedInput.
        categoryGrid.setEntityBeans(TrialStore.getInstance().loadRecords());
        categoryGrid.setOnCheckListener(new CategoryCheckGridView.OnCheckListener() {
            @Override
            public boolean isLimitReached(int currentSize) {
                // The check uses >=, so with a limit of 3 and three already checked, currentSize 3
                // returns true and a toast names the limit.
                boolean limitReached = currentSize >= TrialStore.getInstance().getConfig().categoryTotalLimitDefault;
                if (limitReached) {
                    ToastUtils.getInstance().showShort(getString(R.string.toast_upload_content_category_limit, TrialStore.getInstance().getConfig().categoryTotalLimitDefault));
                }
                return limitReached;
            }
        });

        view.findViewById(R.id.fragment_upload_pick_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the presenter's current photos plus maxLineCount from the
                // config, so earlier picks are passed back in each time it is opened.
                ArrayList<PhotoBean> beans = mPresenter.getPhotoBeans();
                PhotoPickerFragment.launch(mActivity, false, 0, TrialStore.getInstance().getConfig().maxLineCount, beans);
            }
        });

        picTitleView = (TextView) view.findViewById(R.id.fragment_upload_pick_pic_title);
        SpannableStringBuilder picStr = new SpannableStringBuilder();
        picStr.append(StringDecoder.decode(new byte[]{-11}, new byte[]{-33, 88}));
        picStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(14.0F)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        picStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.common_text_red_deep)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        picStr.append(getString(R.string.content_upload_image));
        int picEndLen = picStr.length();
        // As with the description label, bold begins at index 1, leaving the prefix character out.
        // The gray 9dp span then covers only the appended count text.
        picStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, picEndLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        picStr.append(String.format(getString(R.string.content_image_limit), TrialStore.getInstance().getConfig().maxLineCount));
        int picLimit = picStr.length();
        picStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(9.0F)), picEndLen, picLimit, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        picStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_text_gray)), picEndLen, picLimit, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        picTitleView.setText(picStr);

        // The example button is made visible only when an example image is configured. There is no
        // else branch, so otherwise it keeps its layout visibility.
        if (!config.staticUserUploadExampleImg.isEmpty()) {
            view.findViewById(R.id.fragment_upload_pick_pic_example).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_upload_pick_pic_example).setOnClickListener(v -> showPicExample(config, v));
        }

        if (config.hasCopyAbility() && !config.staticHowToGetExampleImg.isEmpty()) {
            view.findViewById(R.id.fragment_upload_content_code_example).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_upload_content_code_example).setOnClickListener(v -> showCodeExample(config, v));
        } else {
            view.findViewById(R.id.fragment_upload_content_code_example).setVisibility(View.GONE);
        }

        // Cuts the description back to descMaxLength characters
        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 200 characters gives len 200, and delete(128, 200) leaves 128. The
                // delete fires this callback again with len 128, which changes nothing. It depends
                // on loadArguments having set descMaxLength first, since at 0 every character
                // would be removed.
                int len = s.toString().length();
                if (len > descMaxLength) {
                    s.delete(descMaxLength, len);
                }
            }
        });

        submitButton = (TextView) view.findViewById(R.id.fragment_upload_content_submit);
        // DebouncedClickListener sits between taps and onDebouncedClick, so fast repeated taps are
        // meant to reach submit once.
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View v) {
                AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                submit();
            }
        });

        picGrid = (NoScrollGridView) view.findViewById(R.id.fragment_upload_pic_layout);
        initPicAdapter();
    }

    private void initPicAdapter() {
        // The adapter is built over the list returned by mPresenter.getPhotoBeans(), and later
        // calls to notifyDataSetChanged redraw from that list.
        picAdapter = new ImageGridAdapter(mActivity, mPresenter.getPhotoBeans(), new ImageGridAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int i) {

            }

            @Override
            public void onDeleteClick(int pos) {
                // The grid refreshes only when removePhoto reports a removal. Deleting the last
                // photo then hides the grid through isPhotosEmpty.
                if (mPresenter.removePhoto(pos)) {
                    picAdapter.notifyDataSetChanged();
                    picGrid.setVisibility(mPresenter.isPhotosEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
        picGrid.setAdapter(picAdapter);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the page stays open while the dialog decides.
        // With no unsaved input, the base class handles back as usual.
        if (hasUnsavedInput()) {
            showExitDialog();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void loadArguments() {
        super.loadArguments();
        // This sets the fixed cap shared by the text watcher and submit's length check, overriding
        // anything the base loadArguments might have set.
        descMaxLength = 128;
    }

    @Override
    public void showPhotos(List<PhotoBean> list) {
        // The list argument only picks visibility: null or empty hides the grid. The adapter
        // redraws from the presenter's list, not from this parameter.
        picAdapter.notifyDataSetChanged();
        if (list != null && !list.isEmpty()) {
            picGrid.setVisibility(View.VISIBLE);
        } else {
            picGrid.setVisibility(View.GONE);
        }
    }

    private boolean hasUnsavedInput() {
        // The description is trimmed first, so whitespace alone does not count. The title and code
        // fields are not checked here, so text typed only there leaves without a prompt.
        return !TextUtils.isEmpty(descInput.getText().toString().trim()) || categoryGrid.getCheckedCategoryBeans().size() > 0 || mPresenter.getPhotoBeans().size() > 0;
    }

    private void showExitDialog() {
        NoticeDialog notice = new NoticeDialog(mActivity);
        notice.setCancelText(R.string.dlg_exit_edit_exit);
        notice.setContentRes(R.string.dlg_exit_edit_notice);
        notice.setSureText(R.string.dlg_exit_edit_continue);
        // The confirm button's listener adds no action, so choosing it just keeps the user on the
        // form.
        notice.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        notice.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button is the one that leaves, closing the whole activity and
                // dropping the form without saving.
                closeActivity();
            }
        });
        DialogManager.getInstance().showDialogInContext(mActivity, notice);
    }

    /**
     * Shows the config's upload example image in a dialog under a decoded title. The clicked view
     * is passed in but not read.
     */
    private void showPicExample(GameToolConfig config, View view) {
        ExampleImageDialog dialog = new ExampleImageDialog(mActivity, config.staticUserUploadExampleImg);
        dialog.setTitleText(StringDecoder.decode(new byte[]{-20, -101, -33, -122, -55, -128, -39, -46, -39, -118, -35, -97, -52, -98, -39}, new byte[]{-68, -14}));
        dialog.show();
    }

    /**
     * Mirrors showPicExample but shows the image for getting a code. It is wired up only when copy
     * ability is on and that image is set.
     */
    private void showCodeExample(GameToolConfig config, View view) {
        ExampleImageDialog dialog = new ExampleImageDialog(mActivity, config.staticHowToGetExampleImg);
        dialog.setTitleText(StringDecoder.decode(new byte[]{23, 60, 40, 115, 43, 60, 127, 52, 58, 39, 127, 39, 55, 54, 127, 48, 48, 55, 58}, new byte[]{95, 83}));
        dialog.show();
    }

    private void submit() {
        GameToolConfig config = TrialStore.getInstance().getConfig();
        String moduleName = config.contentModuleName;

        // The title is trimmed before checking, so "  ab  " becomes "ab", and its 2 characters
        // fail the minimum of 3 below.
        String title = titleInput.getText().toString().trim();

        if (title.isEmpty()) {
            ToastUtils.getInstance().showShort(String.format(StringDecoder.decode(new byte[]{103, -27, 86, -18, 80, -85, 86, -29, 71, -85, 7, -8, 2, -1, 75, -1, 78, -18}, new byte[]{34, -117}), moduleName));
            return;
        }

        if (title.length() < 3) {
            ToastUtils.getInstance().showShort(String.format(StringDecoder.decode(new byte[]{-91, 108, -108, 36, -44, 119, -47, 112, -104, 112, -99, 97, -47, 106, -108, 97, -107, 119, -47, 101, -123, 36, -99, 97, -112, 119, -123, 36, -62, 36, -110, 108, -112, 118, -112, 103, -123, 97, -125, 119}, new byte[]{-15, 4}), moduleName));
            return;
        }

        String desc = descInput.getText().toString().trim();
        // && binds tighter than ||, so an empty description is always accepted and any other must
        // be 3 to 128 characters long. "ab" fails, and 128 characters pass.
        boolean descValid = desc.isEmpty() || desc.length() >= 3 && desc.length() <= descMaxLength;

        if (!descValid) {
            ToastUtils.getInstance().showShort(R.string.text_upload_content_descript_hint);
            return;
        }

        List<ToolInfo> toolInfos = categoryGrid.getCheckedCategoryBeans();
        // At least one category must be checked. The upper bound is enforced at check time by
        // isLimitReached, not here.
        if (toolInfos.isEmpty()) {
            ToastUtils.getInstance().showShort(R.string.toast_upload_content_category_empty);
            return;
        }

        // When the code input is missing, code falls back to an empty string and the required-code
        // check is skipped.
        String code = codeInput != null ? codeInput.getText().toString().trim() : "";
        // An empty code blocks submit only with copy ability. Without it, an empty code is passed
        // on as "".
        if (codeInput != null && code.isEmpty() && config.hasCopyAbility()) {
            ToastUtils.getInstance().showShort(String.format(StringDecoder.decode(new byte[]{-90, -33, -105, -44, -111, -111, -105, -39, -122, -111, -58, -62}, new byte[]{-29, -79}), config.contentUploadButtonName));
            return;
        }

        // Reached only after every check passes. The title and description are trimmed, and photos
        // are not passed because the presenter already holds them.
        mPresenter.submit(title, code, desc, toolInfos);
    }
}
