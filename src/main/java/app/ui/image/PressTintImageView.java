/*
 * Image view that tints its foreground drawable while pressed, or its background when no
 * foreground is set. It clears the pressed state at the end of a touch gesture so the tint is
 * lifted. The ratio constructor fills ratioX and ratioY inherited from RatioImageView.
 */
package app.ui.image;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrivia.cctool.widget.icon.RatioImageView;

@SuppressWarnings("ALL")
public class PressTintImageView extends RatioImageView {
	public boolean pressTintEnabled = true;

	public PressTintImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PressTintImageView(Context context, int ratioX, int ratioY) {
		super(context);
		this.ratioX = ratioX;
		this.ratioY = ratioY;
	}

	public PressTintImageView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean b = super.onTouchEvent(event);
		if(MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
			setPressed(false);
			invalidate();
		}
		return b;
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();

		// The foreground takes precedence; the background is tinted only as a fallback.
		Drawable d = getDrawable();
		if(null == d) {
			d = getBackground();
		}
		if(null == d) {
			return;
		}
		// With tinting disabled, the current filter is left as it is, neither set nor cleared.
		if(!pressTintEnabled) {
			return;
		}
		if(isPressed()) {
			// This is a darker overlay than the background-only variant, applied with SRC_ATOP so
			// transparent pixels stay transparent.
			d.setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
		} else {
			d.clearColorFilter();
		}
	}

	public void setNightMode(boolean isNightMode) {
		if(null != getDrawable()) {
			getDrawable().clearColorFilter();
		}
	}

	public void setShowPressed(boolean enable) {
		pressTintEnabled = enable;
	}
}
