/*
 * A ViewPager whose touch paging can be switched off: while the flag is set, both touch handlers
 * return false, so touches are neither consumed nor intercepted and pages change only from code.
 */
package com.fast.library.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableViewPager extends ViewPager {

	/**
	 * Starts true, so swiping is off until setDisable(false) is called.
	 */
	private boolean isDisable = true;
	
	public DisableViewPager(Context context) {
		super(context);
	}

	public DisableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setDisable(boolean isDisable) {
		this.isDisable = isDisable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(isDisable) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isDisable) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
