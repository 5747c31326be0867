/*
 * An ImageView that spins its drawable in 30-degree steps, tinted with color_main. Attaching to a
 * window starts a redraw loop. Each onDraw rotates the canvas about the view center, draws the
 * drawable centered at its intrinsic size, advances the angle and posts the next redraw while
 * still attached. Detaching clears the flag, so the loop ends after the frame already posted.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivia.danke.R;

public class LoadingSpinner extends ImageView {

    private float rotationAngle = 0f;
    private final static long FRAME_DELAY_MS = 40;
    private boolean attached = false;


    public LoadingSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // SRC_IN keeps the drawable's alpha shape and replaces its colors with color_main.
        getDrawable().setColorFilter(getResources().getColor(R.color.color_main), PorterDuff.Mode.SRC_IN);


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        postInvalidateDelayed(FRAME_DELAY_MS);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotationAngle, getWidth()/2, getHeight()/2);
        //更新画板
        Drawable drawable = getDrawable();
        // Centers the intrinsic size, e.g. a 100 px view with a 48 px drawable gives dl = 26.
        int dl = (getWidth() - drawable.getIntrinsicWidth())/2;
        int dt = (getHeight() - drawable.getIntrinsicHeight())/2;
        drawable.setBounds(dl, dt, dl + drawable.getIntrinsicWidth(), dt + drawable.getIntrinsicHeight());
        getDrawable().draw(canvas);
        canvas.restore();
        // 0, 30, … 330, then back to 0, so one full turn takes 12 frames, about 480 ms at 40 ms
        // per frame.
        rotationAngle = (rotationAngle+30f)%360;
        if(attached)
        postInvalidateDelayed(FRAME_DELAY_MS);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // mutate() gives this view its own drawable state, so the color filter does not reach
        // other users of the same resource.
        super.setImageDrawable(drawable.mutate());
    }
}
