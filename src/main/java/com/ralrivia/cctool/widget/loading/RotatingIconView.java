/*
 * Spins its image in fixed steps by redrawing on a timer. onAttachedToWindow schedules the first
 * invalidate, and each onDraw advances the angle by 30 degrees and schedules the next frame 40 ms
 * later. Detaching clears isAttached, which ends the chain. A full turn takes 12 frames, about 480
 * ms.
 */
package com.ralrivia.cctool.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrivia.danke.R;

public class RotatingIconView extends ImageView
{
  private static final long FRAME_DELAY = 40L;
  private int rotationDegrees = 0;
  private boolean isAttached = false;
  
  public RotatingIconView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The XML must supply an image, because getDrawable is used here without a null check. SRC_IN
    // tints its opaque pixels with color_main.
    getDrawable().setColorFilter(getResources().getColor(R.color.color_main), PorterDuff.Mode.SRC_IN);
  }
  
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    this.isAttached = true;
    postInvalidateDelayed(40L);
  }
  
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    isAttached = false;
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    canvas.save();

    canvas.rotate(rotationDegrees, getWidth() / 2, getHeight() / 2);

    // The drawable is drawn by hand at its intrinsic size and centred. A 100x100 view with a 40x40
    // image gets bounds 30,30,70,70, and the canvas rotation then turns it about the view's
    // centre.
    if (getDrawable() != null)
    {
      int left = (getWidth() - getDrawable().getIntrinsicWidth()) / 2;
      int top = (getHeight() - getDrawable().getIntrinsicHeight()) / 2;
      int right = left + getDrawable().getIntrinsicWidth();
      int bottom = top + getDrawable().getIntrinsicHeight();

      getDrawable().setBounds(left, top, right, bottom);
      getDrawable().draw(canvas);
    }

    canvas.restore();

    rotationDegrees = (rotationDegrees + 30) % 360;

    if (isAttached) {
      postInvalidateDelayed(40L);
    }
  }
}
