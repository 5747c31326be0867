/*
 * Measures an image view whose width is the available width capped at the drawable's intrinsic
 * width (converted by DensityUtils.dpToPx). Its height is scaled to keep the drawable's aspect
 * ratio, plus the bottom padding.
 */
package app.ui.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.common.util.DensityUtils;

public class FitWidthImageView extends ImageView {

    public FitWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = 0;
        Drawable d = getDrawable();
        if(d != null){
            int w = DensityUtils.dpToPx(getDrawable().getIntrinsicWidth());
            int h = DensityUtils.dpToPx(getDrawable().getIntrinsicHeight());
            widthSize=widthSize>w?w:widthSize;
            // For example, with 1080 available, w=600 and h=300, the width becomes 600 and the
            // height 300*600/600=300; a zero-width drawable gives height 0.
            measuredHeight = w != 0 ? h*widthSize/w : 0;
        }
        setMeasuredDimension(widthSize, measuredHeight + getPaddingBottom());
    }
}
