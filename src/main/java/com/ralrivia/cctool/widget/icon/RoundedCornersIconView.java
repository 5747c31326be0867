/*
 * Clips an image view's content to a rounded-corner path. onLayout rebuilds roundPath from the
 * getRoundPath* bounds, the radius and roundType. draw renders into an offscreen layer; on Android
 * P and newer it clips to the path first, and on older versions it paints the path over the layer
 * with DST_IN so only pixels inside it remain. shouldRound returns true, so every draw takes the
 * rounding branch. The getRoundPath* methods, shouldRound and drawExtra are public and can be
 * overridden to change the bounds, the condition or the extra drawing.
 */
package com.ralrivia.cctool.widget.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.ui.image.PressTintImageView;
import app.common.util.DensityUtils;
import app.util.PathShapes;
import app.StyleableIds;

public class RoundedCornersIconView extends PressTintImageView {
  /**
   * This mode is shared by all instances and is used only below Android P.
   */
  private static PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(
      PorterDuff.Mode.DST_IN);
  public int roundType = 0;
  public float radius = 0;
  private Paint paint = new Paint();

  public RoundedCornersIconView(Context context) {
    super(context);
  }

  public RoundedCornersIconView(Context context, int ratioX, int ratioY) {
    super(context, ratioX, ratioY);

  }

  public RoundedCornersIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.ROUNDED_CORNERS_ICON_VIEW);
    // The default radius of 6 is in dp and is converted to pixels two lines below. roundType
    // defaults to 15 and is passed to PathShapes as it is.
    radius = a.getFloat(0, 6);
    roundType = a.getInt(1, 15);
    radius = DensityUtils.dpToPx(radius);
    a.recycle();

    pressTintEnabled = false;
    setLayerType(View.LAYER_TYPE_NONE, paint);
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColor(0xff000000);
  }


  @Override
  public void draw(Canvas canvas) {
    // Since shouldRound returns true, the rest of the condition matters only when an override
    // returns false.
    if (shouldRound() || (radius > 0 && roundType > 0 && getDrawable() != null && getDrawable() instanceof BitmapDrawable)) {
      // The offscreen layer confines DST_IN to this view's own pixels, leaving what is already on
      // the canvas untouched.
      int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        canvas.clipPath(roundPath);
      }

      super.draw(canvas);
      // This must run after super.draw and before restoreToCount, while the layer still holds the
      // drawn image.
      applyXfermode(canvas, saveCount);
      canvas.restoreToCount(saveCount);
    } else
      super.draw(canvas);
  }


  public int getRoundPathLeft() {
    return 0;
  }

  public int getRoundPathTop() {
    return 0;
  }

  public int getRoundPathBottom() {
    return getHeight();
  }

  public int getRoundPathRight() {
    return getWidth();
  }


  public boolean shouldRound() {
    return true;
  }


  public void applyXfermode(Canvas canvas, int saveCount) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // 低版本用DST_IN按圆角路径裁剪
      paint.setXfermode(dstInXfermode);
      // DST_IN keeps existing pixels only where the opaque black path covers them, which cuts away
      // the corners.
      canvas.drawPath(roundPath, paint);
      // paint is reused, so leaving the mode set would alter any later drawing with it.
      paint.setXfermode(null);
    }
  }


  /**
   * The path is empty until the first layout fills it.
   */
  public Path roundPath = new Path();

  public void drawExtra(Canvas canvas) {
  }

  public void drawBackdrop(Canvas canvas) {

  }


  @Override
  public void onDraw(Canvas canvas) {
    // drawExtra runs inside super.draw, so when rounding applies its output lands on top of the
    // image within the clipped layer.
    super.onDraw(canvas);
    drawExtra(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right,
                          int bottom) {
    // The path is rebuilt on every layout pass, so a new radius or roundType takes effect only
    // after the next layout.
    roundPath.reset();
    roundPath.set(PathShapes.createRoundPath(getRoundPathLeft(), getRoundPathTop(), getRoundPathRight(), getRoundPathBottom(), radius, roundType));
  }


  /**
   * This takes pixels, unlike the dp attribute, and it neither rebuilds roundPath nor invalidates
   * the view.
   */
  public void setRadius(float radius) {
    this.radius = radius;
  }


  public void setRoundType(int roundType) {
    this.roundType = roundType;
  }
}
