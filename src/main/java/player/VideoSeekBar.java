/*
 * Seek bar that draws its progress track as a fixed-height band centred vertically. The height
 * comes from the first styleable attribute and defaults to 10 pixels.
 */
package player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.StyleableIds;

public class VideoSeekBar extends AppCompatSeekBar {
    private int trackHeight;
    
    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.VideoSeekBar);
        trackHeight = attributes.getDimensionPixelOffset(0, 10);
        attributes.recycle();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Center the progress track vertically with the configured height
        int top = (getHeight() - trackHeight) / 2;
        // The bounds are set just before the parent draws. For example, a view height of 40 with
        // trackHeight 10 gives top 15 and bottom 25. The band starts at x 0 and its width is
        // reduced by both paddings.
        int offsetX = getPaddingLeft() + getPaddingRight();
        int right = getWidth() - offsetX;
        int bottom = top + trackHeight;
        Drawable track = getProgressDrawable();
        track.setBounds(0, top, right, bottom);

        super.onDraw(canvas);
    }
}
