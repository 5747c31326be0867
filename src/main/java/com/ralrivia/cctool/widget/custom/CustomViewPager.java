/*
 * A ViewPager that can size itself to a fixed aspect ratio and flip pages automatically. onMeasure
 * turns ratioX:ratioY into an exact height from an exact width, or into an exact width from an
 * exact height. When carousel is on, a touch down calls onAttach, which clears the handler's
 * callbacks and clears running. An up or cancel calls onDetach, which sets running and posts
 * carouselTask after carouselInterval ms on the Handler given to setHandler. carouselTask reposts
 * itself each time it runs, so the loop keeps ticking until the callbacks are cleared. Both touch
 * methods return false if anything throws.
 */
package com.ralrivia.cctool.widget.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.danke.R;

import app.common.util.ActivityUtil;
import app.util.HandlerUtils;
import app.ui.callback.listener.ContextLifecycleListener;

public class CustomViewPager extends ViewPager implements ContextLifecycleListener {
	public int ratioY = -1, ratioX = -1;
	private Handler handler;
	private boolean running = false;
	/**
	 * The field is static, so a change alters the period for every instance. Each post reads it
	 * afresh, so the new value applies from the next scheduled tick.
	 */
	public static long carouselInterval = 3000;
	public boolean carousel = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor assigns the id; the one-argument constructor leaves it unset.
		setId(R.id.layout_viewpager);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (ratioX > 0 && ratioY > 0) {
			if (widthMode == MeasureSpec.EXACTLY) {
				// Example: with ratio 16:9 and an exact width of 1080, the height is 1080*9/16 =
				// 607, because integer division truncates.
				int imageHeight = totalWidth * ratioY / ratioX;
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.EXACTLY) {
				int imageWidth = height * ratioX / ratioY;
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private Runnable carouselTask = new Runnable() {
		@Override
		public void run() {
			// With one page or none, the task clears running but still reposts below, so it keeps
			// polling once per interval.
			if (running && getChildCount() > 1) {
				// This goes through the overriding setCurrentItem, so any exception from the pager
				// is swallowed.
				setCurrentItem(getCurrentItem() + 1);
			} else {
				running = false;
			}
			HandlerUtils.postDelayed(handler, this, carouselInterval);
		}
	};

	public void setCarousel(boolean carousel) {
		this.carousel = carousel;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (carousel) {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Pausing on touch down stops the pager from flipping pages under the
						// finger. onAttach does not use its Context argument.
						onAttach(ActivityUtil.getActivity(getContext()));
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						onDetach(ActivityUtil.getActivity(getContext()));
						break;
				}
			}
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (carousel) {
				// This asks ancestors not to intercept the rest of the gesture, so a parent
				// container cannot take over the swipe.
				getParent().requestDisallowInterceptTouchEvent(true);
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						onAttach(ActivityUtil.getActivity(getContext()));
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						onDetach(ActivityUtil.getActivity(getContext()));
						break;
				}
			}
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Callbacks are cleared only when the context is finishing; any other detach leaves the
		// carousel scheduled.
		if (ActivityUtil.isFinishing(getContext())) {
			HandlerUtils.removeAllCallbacks(handler);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		try {
			super.setCurrentItem(item);
		} catch (Exception e) {
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		try {
			super.setCurrentItem(item, smoothScroll);
		} catch (Exception e) {
		}
	}

	@Override
	public void onAttach(Context activity) {
		HandlerUtils.removeAllCallbacks(handler);
		running = false;
	}

	@Override
	public void onDetach(Context activity) {
		// Clearing first leaves one pending carouselTask, so repeated up events cannot start
		// several loops.
		onAttach(activity);
		running = true;
		HandlerUtils.postDelayed(handler, carouselTask, carouselInterval);
	}
}
