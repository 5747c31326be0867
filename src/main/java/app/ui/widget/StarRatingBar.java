/*
 * A rating bar that draws its own stars from two drawables set in custom attributes: index 0 is
 * the empty star and index 1 the filled star. onDraw starts at x = 0 and uses paddingLeft as the
 * gap between stars. It draws filled stars for the whole part of the rating and empty stars for
 * the rest. It then overlays a filled star clipped to the fractional width. When the bar is
 * editable, touches keep the rating at 1 or more.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.StyleableIds;

public class StarRatingBar extends AppCompatRatingBar {
    public Drawable emptyStar;
    public Drawable filledStar;

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.StarRatingBar);
        emptyStar = typedArray.getDrawable(0);
        filledStar = typedArray.getDrawable(1);
        typedArray.recycle();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    public void onDraw(Canvas canvas) {
        int x = 0;
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        // Stars share the width minus gaps: width 500, paddingLeft 10, 5 stars gives (500 - 40) /
        // 5 = 92 px each.
        int starWidth = (getWidth() - (getPaddingLeft() * (getNumStars() - 1))) / getNumStars();
        // Truncated whole stars, e.g. rating 3.6 gives rate 3.
        int rate = (int) getRating();
        canvas.save();
        for (int i = 0; i < rate; i++) {
            int right = x + starWidth;
            if (filledStar != null) {
                filledStar.setBounds(x, top, right, bottom);
                filledStar.draw(canvas);
            }
            x = right + getPaddingLeft();
        }
        for (int i = rate; i < getNumStars(); i++) {
            int right = x + starWidth;
            if (emptyStar != null) {
                emptyStar.setBounds(x, top, right, bottom);
                emptyStar.draw(canvas);
            }
            x = right + getPaddingLeft();
        }
        canvas.restore();

        // The fractional part in pixels: (3.6 - 3) * 92 = 55.2, truncated to 55.
        int w = (int) ((getRating() - rate) * starWidth);
        if (w > 0 && filledStar != null) {
            canvas.save();
            // Same x as the first empty star drawn by the loop: 3*92 + 3*10 = 306.
            int left = rate * starWidth + rate * getPaddingLeft();
            int right = left + w;
            // From API 26 the plain intersecting clip is used; older releases replace the clip
            // region with this rectangle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipRect(left, top, right, bottom);
            } else {
                canvas.clipRect(left, top, right, bottom, Region.Op.REPLACE);
            }
            int starRight = left + starWidth;
            // The full-width filled star is clipped so that only its left w pixels cover the empty
            // star beneath.
            filledStar.setBounds(left, top, starRight, bottom);
            filledStar.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        if(!isIndicator()) {
            // Runs after the superclass has updated the rating from the touch; a rating of 1 or
            // less becomes 1, so the user cannot pick zero stars.
            if (getRating() <= 1) {
                setRating(1f);
            }
            invalidate();
        }
        return b;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Redraws so the custom onDraw reflects the new progress.
        super.setProgress(progress);
        invalidate();
    }

    @Override
    public void setRating(float rating) {
        super.setRating(rating);

    }


}
