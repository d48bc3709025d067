/*
 * A ViewPager that ignores swipe gestures unless setScrollble(true) is called, and the flag starts
 * false. While disabled, both touch handlers return false and ask ancestors not to intercept.
 */
package com.zalsanor.ordermaster.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NotSlideViewPager extends ViewPager {

	public NotSlideViewPager(Context context) {
		super(context);
	}

	private boolean scrollble = false;

	public NotSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollble) {
			return super.onTouchEvent(ev);
		} else {
			// Returning false leaves the gesture unconsumed, so the pager never starts a drag.
			this.requestDisallowInterceptTouchEvent(true);
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (scrollble) {
			return super.onInterceptTouchEvent(ev);
		} else {
			this.requestDisallowInterceptTouchEvent(true);
			// Not intercepting lets child pages still receive their own touches.
			return false;
		}
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}
}
