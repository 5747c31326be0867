/*
 * An ImageView that holds a width:height ratio and drops exceptions from image setting and
 * drawing. The ratio comes from two integer attributes read by the attribute constructor, or from
 * setRatio, setRatioX and setRatioY. onMeasure applies the ratio only when both parts are
 * positive: it derives the height from an exact width, or the width from an exact height.
 * setSafeImageBitmap, setImageDrawable, setImageURI and onDraw each catch and discard any
 * exception from the base call.
 */
package com.ralrivia.cctool.widget.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.StyleableIds;

	@SuppressLint("NewApi")
	public class RatioImageView extends ImageView {
		/**
		 * -1 means no ratio; any value of zero or below turns the sizing off.
		 */
		public int ratioX = -1, ratioY = -1;

		/**
		 * The url argument is not used.
		 */
		public void setSafeImageBitmap(Bitmap bm, String url) {
			try {
				super.setImageBitmap(bm);
			} catch (Exception e) {
			}
		}

		public RatioImageView(Context context) {
			super(context);
		}

		public RatioImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AttrIds.RATIO_IMAGE_VIEW);
			// Indexes 0 and 1 follow the order of the ids in RATIO_IMAGE_VIEW. An attribute that
			// is absent leaves -1.
			ratioX = a.getInt(0, -1);
			ratioY = a.getInt(1, -1);
			a.recycle();
		}

		@Override
		public void onDraw(Canvas canvas) {
			try {
				super.onDraw(canvas);
			} catch (Exception e) {
			}
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			if (ratioX > 0 && ratioY > 0) {
				if (widthMode == MeasureSpec.EXACTLY) {
					// Example: with ratio 4:3 and an exact width of 300, the height is 300*3/4 =
					// 225.
					int imageHeight = totalWidth * ratioY / ratioX;
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);
				} else if (heightMode == MeasureSpec.EXACTLY) {
					int imageWidth = height * ratioX / ratioY;
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
				}
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		/**
		 * Multiplying by 10 and truncating keeps one decimal place. setRatio(1.5f, 1f) stores 15
		 * and 10, the same 3:2 proportion, while 0.05f becomes 0 and turns the ratio off.
		 */
		public void setRatio(float ratioX, float ratioY) {
			this.ratioX = (int) (ratioX * 10);
			this.ratioY = (int) (ratioY * 10);
			requestLayout();
		}

		@Override
		public void setImageDrawable(Drawable drawable) {
			try {
				super.setImageDrawable(drawable);
			} catch (Exception e) {
			}
		}

		@Override
		public void setImageURI(Uri uri) {
			try {
				super.setImageURI(uri);
			} catch (Exception e) {
			}
		}

		/**
		 * Unlike setRatio, these setters do not call requestLayout, so the value waits for the
		 * next measure pass.
		 */
		public void setRatioX(int ratioX) {
			this.ratioX = ratioX;
		}

		public void setRatioY(int ratioY) {
			this.ratioY = ratioY;
		}
	}
