/*
 * Builds a notice prompt with a title, a body, an optional highlighted line, sure and cancel
 * buttons, and optional close and ignore controls. Each setter only stores a value, and bindView
 * reads them all once during onCreate, so changes made after the first show do not reach the
 * views. Sure, cancel and close clicks go through the base dialog, which runs the stored listeners
 * and then dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ralrivia.danke.R;

import app.common.util.DensityUtils;

public class NoticeDialog extends BaseDialog {

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence redText;
    private View.OnClickListener redNoticeListener;
    private CharSequence cancelText;
    private CharSequence sureText;
    private boolean showIgnore = false;
    private View.OnClickListener ignoreListener;
    private boolean hideCancel = false; // 隐藏取消按钮
    private boolean showClose = false; // 显示关闭按钮

    public NoticeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_notice;
    }

    @Override
    public void bindView(View contentView) {

        TextView tvTitle = contentView.findViewById(R.id.dlg_notice_title);
        if (!TextUtils.isEmpty(this.titleText)) {
            tvTitle.setText(this.titleText);
        }
        TextView tvContent = contentView.findViewById(R.id.dlg_notice_content);
        if (!TextUtils.isEmpty(contentText)) {
            tvContent.setText(contentText);
        }

        TextView tvRedContent = (TextView) contentView.findViewById(R.id.dlg_notice_content_red);
        // The extra line is shown only when redText is non-empty.
        if (TextUtils.isEmpty(this.redText)) {
            tvRedContent.setVisibility(View.GONE);
        } else {
            tvRedContent.setVisibility(View.VISIBLE);
            tvRedContent.setText(this.redText);

            // Only with a listener does the line get a left selector drawable, 5 dp from the text,
            // and become clickable. Otherwise it stays plain text.
            if (redNoticeListener != null) {
                tvRedContent.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0F));
                tvRedContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_selector_check, 0, 0, 0);
                tvRedContent.setOnClickListener(redNoticeListener);
            }
        }

        // The close icon cancels exactly like the cancel button, running the cancel listener
        // before dismissing. The close word copies the icon's visibility, so the two show or hide
        // together.
        ImageView tvClose = (ImageView) contentView.findViewById(R.id.dlg_notice_close);
        if (showClose) {
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setOnClickListener(v -> onCancelClick(v));
        } else {
            tvClose.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.dlg_notice_close_word).setVisibility(tvClose.getVisibility());

        TextView tvCancel = contentView.findViewById(R.id.dlg_close);
        // Empty or null label texts keep the button labels from the layout.
        if (!TextUtils.isEmpty(this.cancelText)) {
            tvCancel.setText(this.cancelText);
        }

        TextView tvSure = contentView.findViewById(R.id.dlg_sure);
        if (!TextUtils.isEmpty(this.sureText)) {
            tvSure.setText(this.sureText);
        }

        // Hiding only changes visibility; the cancel click is still bound below.
        if (hideCancel) {
            tvCancel.setVisibility(View.GONE);
        }

        TextView tvIgnore = contentView.findViewById(R.id.dlg_notice_ignore);
        tvIgnore.setVisibility((showIgnore ? View.VISIBLE : View.GONE));
        // Each tap flips the selected state before the listener runs, so the listener reads the
        // new state through v.isSelected().
        tvIgnore.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (getIgnoreClickListener(this) != null) {
                getIgnoreClickListener(this).onClick(v);
            }
        });

        // Both lookups go through the base findViewById, which searches the inflated content.
        this.bindCancelClickById(R.id.dlg_close);
        this.bindSureClickById(R.id.dlg_sure);
    }

    public void setShowIgnore(boolean enable) {
        this.showIgnore = enable;
    }

    public void setShowClose(boolean enable) {
        this.showClose = enable;
    }

    public void setIgnoreClickListener(View.OnClickListener listener) {
        ignoreListener = listener;
    }

    /**
     * Stores the text for the layout's own title view instead of the window title. It takes effect
     * only if set before the dialog is created.
     */
    @Override
    public void setTitle(CharSequence text) {
        this.titleText = text;
    }

    @Override
    public void setTitle(@StringRes int id) {
        this.titleText = context.getResources().getString(id);
    }

    public void setCancelText(CharSequence text) {
        this.cancelText = text;
    }

    public void setCancelText(@StringRes int id) {
        this.cancelText = context.getResources().getString(id);
    }

    public void setHideCancelBtn(boolean enable) {
        hideCancel = enable;
    }

    public void setSureText(CharSequence text) {
        this.sureText = text;
    }

    /**
     * The ignore listener is read at click time, so a listener set after binding still applies.
     */
    public static View.OnClickListener getIgnoreClickListener(NoticeDialog dialog) {
        return dialog.ignoreListener;
    }

    public void setSureText(@StringRes int id) {
        this.sureText = context.getResources().getString(id);
    }

    public void setContent(CharSequence text) {
        this.contentText = text;
    }

    public void setContentRes(@StringRes int id) {
        this.contentText = context.getResources().getString(id);
    }

    public void setRedText(CharSequence text) {
        this.redText = text;
    }

    public void setRedNoticeClickListener(View.OnClickListener listener) {
        this.redNoticeListener = listener;
    }
}
