/*
 * Extends the pull-to-refresh layout with two touch changes. When setNeedStop(true) is on,
 * onInterceptTouchEvent records the Y of each ACTION_DOWN and returns false for any MOVE that is
 * still within the system touch slop plus 100 pixels vertically. It also uses two private
 * superclass fields, looked up once by reflection during construction. After each nested
 * pre-scroll, it hides the View read through circleView whenever the float read through
 * unconsumedField is exactly zero. Reflection failures are printed and otherwise ignored.
 */
package com.ralrivia.cctool.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import app.StringDecoder;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
	private Field unconsumedField;
	private Field circleView;
	private int touchSlop;
	private boolean needStop;
	private float downY;

	public CustomSwipeRefreshLayout(Context context) {
		super(context);
		initFields();
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFields();
	}

	private void initFields() {
		try {
			touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

			// If a lookup throws, that Field stays null, and so does any Field after it.
			// onNestedPreScroll then throws inside its own try, so the hide step does nothing.
			unconsumedField = SwipeRefreshLayout.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
			unconsumedField.setAccessible(true);
			circleView = SwipeRefreshLayout.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
			circleView.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The base method always runs first, so it keeps its own drag tracking even when this
		// method returns false instead of its result.
		boolean result = super.onInterceptTouchEvent(ev);
		if (!needStop) return result;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 纵向移动不足时不拦截
				if (Math.abs(ev.getY() - downY) < touchSlop + 100) {
					return false;
				}
				break;
		}
		return result;
	}


	/**
	 * 偏移量为0时隐藏circleView.
	 */
	@Override
	public void onNestedPreScroll(View target, int dxConsumed, int dyConsumed, int[] bUnconsumed) {
		super.onNestedPreScroll(target, dxConsumed, dyConsumed, bUnconsumed);
		try {
			// The value read is unboxed as a float. Only an exact zero hides the view; any other
			// value leaves its visibility as it is.
			if (0 == (float) this.unconsumedField.get(this)) {
				((View) this.circleView.get(this)).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStopNestedScroll(View target) {
		super.onStopNestedScroll(target);
	}


	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return super.onTouchEvent(e);
	}


	/**
	 * 开启后，纵向移动不足时不拦截触摸事件
	 */
	public void setNeedStop(boolean needStop) {
		// This applies from the next intercepted event. While it is false, the base result passes
		// through unchanged and downY is not updated.
		this.needStop = needStop;
	}
}
