/*
 * A touchable text span that reports clicks to a LinkClickListener and draws its text in one
 * colour normally and another while pressed and click-enabled.
 */
package text.span;

import android.text.TextPaint;
import android.view.View;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

public class LinkSpan extends TouchableSpan {
    public int normalColor;

    public int clickColor;

    public LinkClickListener listener;

    /**
     * Turns clicking on and loads both default colours from the application's resources; listener
     * may be null, in which case clicks only redraw.
     */
    public LinkSpan(LinkClickListener listener) {
        super();
        super.clickEnabled = true;
        this.listener = listener;
        normalColor = App.getAppInstance().getResources().getColor(R.color.color_blue);
        clickColor = App.getAppInstance().getResources().getColor(R.color.color_blue_pre);
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setClickColor(int color) {
        clickColor = color;
    }

    @Override
    public void onClick(View widget) {
        if (!super.clickEnabled) {
            return;
        }

        if (null != listener) {
            listener.onLinkClick();
        }

        // Redraws the widget so the span's colour is worked out again after the click.
        widget.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Base styling is applied first, so the colour set below overrides it.
        super.updateDrawState(ds);

        if (super.pressed && super.clickEnabled) {
            ds.setColor(clickColor);
        } else {
            ds.setColor(normalColor);
        }
    }
}
