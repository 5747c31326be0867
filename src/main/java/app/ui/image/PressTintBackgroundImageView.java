/*
 * Image view that darkens its background while pressed and forces the pressed state off when a
 * touch ends, so the tint is lifted. setShowPressed turns the tint on or off. The ratio
 * constructor stores ratioX and ratioY into fields inherited from RatioImageView.
 */
package app.ui.image;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrivia.cctool.widget.icon.RatioImageView;

@SuppressWarnings("ALL")
public class PressTintBackgroundImageView extends RatioImageView {
    public boolean pressTintEnabled = true;

    public PressTintBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressTintBackgroundImageView(Context context, int ratioX, int ratioY) {
        super(context);
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public PressTintBackgroundImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean b = super.onTouchEvent(event);
        // Clearing pressed after the superclass has handled up or cancel makes
        // refreshDrawableState run again, which clears the background filter at the end of each
        // gesture.
        if(MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            setPressed(false);
            invalidate();
        }
        return b;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();

        if(null == getBackground()) {
            return;
        }
        if(isPressed() && pressTintEnabled) {
            // SRC_ATOP with a translucent black color shades only the background's opaque pixels;
            // when not pressed, or with tinting off, the filter is cleared instead.
            getBackground().setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            getBackground().clearColorFilter();
        }
    }

    /**
     * Clears any color filter on the foreground drawable; the background filter is left to
     * refreshDrawableState.
     */
    public void setNightMode(boolean isNightMode) {
        if(null != getDrawable()) {
            getDrawable().clearColorFilter();
        }
    }

    public void setShowPressed(boolean enable) {
        pressTintEnabled = enable;
    }
}
