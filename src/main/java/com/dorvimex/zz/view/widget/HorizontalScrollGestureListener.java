/*
 * Gesture listener that reports a scroll as handled only when it moves more vertically than
 * horizontally.
 */
package com.dorvimex.zz.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {  
    
	public HorizontalScrollGestureListener() {
		super();
		
	}
	
	/**
	 * Ties count as horizontal: distanceX 5 and distanceY 5 return false, so the scroll is left
	 * unhandled.
	 */
	@Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
        //判断当前滚动方向  
        return Math.abs(distanceX) >= Math.abs(distanceY) ? false : true;
    }  
	
    @Override  
    public boolean onSingleTapUp(MotionEvent e) {  
    	
	    return super.onSingleTapUp(e);
    }
}
