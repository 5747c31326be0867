/*
 * Base for app dialogs: it inflates a subclass layout into a sized root and wires shared sure and
 * cancel handling. The subclass supplies getLayoutId and bindView. onCreate inflates the layout,
 * stores contentView and hands it to the app for binding, then calls bindView and onViewReady, so
 * any setter that bindView reads must be called before the first show. show and dismiss move to
 * the main thread when called elsewhere, and dismiss also unregisters the dialog from the dialog
 * manager. Dialogs start non-cancelable.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.ralrivia.cctool.app.App;

import app.common.util.ActivityUtil;
import app.common.util.DensityUtils;
import app.common.util.DialogManager;
import app.util.HandlerUtils;
import app.util.SoftInputHelper;

public abstract class BaseDialog extends AlertDialog {

    public View contentView;
    public LayoutInflater inflater;
    public Context context;
    public View.OnClickListener sureListener;
    public View.OnClickListener cancelListener;
    private boolean dismissOnClick = true;
    public boolean useRoundRoot;

    public BaseDialog instance;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseDialog(Context context) {
        this(context, 1);
    }

    /**
     * Back press and outside touch do not close the dialog until setCancelableChained or
     * setCancelable turns that on.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        useRoundRoot = true;
        inflater = LayoutInflater.from(context);
        this.setCancelable(false);
    }

    public Resources getResources() {
        return context.getResources();
    }

    public BaseDialog setCancelableChained(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void bindView(View contentView);

    /**
     * The generic return lets a chain keep the caller's subclass type. The cast is unchecked, so
     * assigning the result to an unrelated type fails at run time with ClassCastException.
     */
    public <T> T setSureListener(View.OnClickListener listener) {
        sureListener = listener;
        return (T) this;
    }

    public <T> T setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return (T) this;
    }

    /**
     * 默认点击确定按钮会自动dismiss弹框
     *
     * @param clickDismissDlg 点击确定按钮后是否自动dismiss弹框
     */
    public void setDismissOnClick(boolean clickDismissDlg) {
        this.dismissOnClick = clickDismissDlg;
    }

    /**
     * Uses contentView, so it works only after onCreate has inflated the layout.
     */
    public void setButton(@IdRes int id, CharSequence text, View.OnClickListener listener) {
        TextView btn = contentView.findViewById(id);
        btn.setText(text);
        btn.setOnClickListener(listener);
    }

    /**
     * Routes the button through onSureClick, so the sure listener and the dismiss-on-click rule
     * both apply to it.
     */
    public void setButtonText(@IdRes int id, CharSequence text) {
        this.setButton(id, text, v -> onSureClick(v));
    }

    public void bindCancelClick(View view) {
        view.setOnClickListener(v -> onCancelClick(v));
    }

    public void bindCancelClickById(@IdRes int id) {
        View view = findViewById(id);
        bindCancelClick(view);
    }

    public void showKeyboardDelayed(View view) {
        int delay = 250;
        HandlerUtils.postDelayed(mainHandler, new Runnable() {
            @Override
            public void run() {
                SoftInputHelper.instance.showKeyboardForced(view);
            }
        }, delay);
    }

    /**
     * Runs the cancel listener first and then always dismisses. Unlike the sure path, no flag
     * keeps the dialog open here.
     */
    public void onCancelClick(View view) {
        if (this.cancelListener != null) {
            this.cancelListener.onClick(view);
        }
        this.dismiss();
    }

    public String getString(@StringRes int id) {
        return context.getResources().getString(id);
    }

    public void bindSureClick(View view) {
        view.setOnClickListener(v -> onSureClick(v));
    }

    public void bindSureClickById(@IdRes int id) {
        View view = findViewById(id);
        this.bindSureClick(view);
    }

    /**
     * Dismisses after the listener only while dismissOnClick is true, which is the default. With
     * it false, the listener must close the dialog itself.
     */
    public void onSureClick(View view) {
        if (this.sureListener != null) {
            this.sureListener.onClick(view);
        }
        if (this.dismissOnClick) {
            this.dismiss();
        }
    }

    /**
     * Final, so subclasses hook in through bindView and onViewReady instead. useRoundRoot is read
     * here, so a subclass that wants the plain LinearLayout root must clear it in its constructor.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ViewGroup root;
        if (this.useRoundRoot) {
            root = new DialogFrame(getContext(), getContentWidth(), getContentHeight());
        } else {
            root = new LinearLayout(getContext());
        }
        // Inflated with no parent, so the layout's root layout params are not applied. In the
        // round case, the DialogFrame root receives getContentWidth and getContentHeight instead.
        View content = inflater.inflate(getLayoutId(), null);
        contentView = content;
        root.addView(content);
        setContentView(root);
        App.getAppInstance().onViewBound(this, content);
        setContentView(root);
        bindView(content);

        this.onViewReady();
    }

    public void onViewReady() {

    }

    /**
     * Searches only the inflated content rather than the window, so the bind*ById helpers and
     * subclass lookups need onCreate to have run.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void show() {
        // Does nothing when the context's activity is already destroyed, so no window is added for
        // a dead activity.
        if (ActivityUtil.isActivityDestroyed(this.context)) {
            return;
        }
        // Off the main thread, the show is posted to the main handler and happens after this
        // method has returned.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            super.show();
        } else {
            HandlerUtils.post(mainHandler, new Runnable() {
                @Override
                public void run() {
                    BaseDialog.super.show();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        if (mainThread) {
            super.dismiss();
        } else {
            HandlerUtils.post(mainHandler, new Runnable() {
                @Override
                public void run() {
                    BaseDialog.super.dismiss();
                }
            });
        }
        // Runs at once on the calling thread, even when the real dismiss is still queued on the
        // main handler.
        DialogManager.getInstance().removeDialog(this);
    }

    public BaseDialog showAndGet() {
        this.show();
        return this;
    }

    public static void dismissSafely(BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public BaseDialog setDismissCallback(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
        return this;
    }

    /**
     * Fills the parent by default. Subclasses can override this and getContentWidth to size the
     * round root.
     */
    public int getContentHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Uses the shorter screen side, so the width is the same in portrait and landscape. For
     * example, if 13 dp converts to 39 px, a 1080 by 2340 screen gives 1080 - 78 = 1002 px.
     */
    public int getContentWidth() {
        int padding = DensityUtils.dpToPx(13.0F);
        DisplayMetrics metric = DensityUtils.getDisplayMetrics();
        return Math.min(metric.widthPixels, metric.heightPixels) - padding * 2;
    }

    public Context getThemedContext() {
        return ActivityUtil.unwrapContext(context);
    }
}
