/*
 * Shows a loading layout with one text line, which can be set before or after the view exists.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.danke.R;

public class LoadingDialog extends BaseDialog {

    private TextView textView;
    private CharSequence text;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_loading;
    }

    @Override
    public void bindView(View contentView) {
        textView = contentView.findViewById(R.id.dlg_loading_text);
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Before bindView, the text is held in the field and applied when the view is bound.
     * Afterwards it goes straight to the TextView, and the field is no longer updated.
     */
    public LoadingDialog setText(CharSequence text) {
        if (this.textView != null) {
            this.textView.setText(text);
        } else {
            this.text = text;
        }
        return this;
    }
}
