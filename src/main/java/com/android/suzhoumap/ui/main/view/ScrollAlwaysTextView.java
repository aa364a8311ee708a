/*
 * A TextView that acts as if it always has focus: it reports isFocused as true and passes only
 * focus gains, in the view or its window, up to TextView.
 */
package com.android.suzhoumap.ui.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollAlwaysTextView extends TextView {
    public ScrollAlwaysTextView(Context context) {
    	this(context, null);
    }
    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
    	this(context, attrs, android.R.attr.textViewStyle);
    }
    
    public ScrollAlwaysTextView(Context context,AttributeSet attrs,int defStyle) {
    	super(context, attrs, defStyle);
    }
    
    protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Focus losses are dropped here, so TextView never runs its lost-focus handling from this
		// callback.
		if (focused) {
		    super.onFocusChanged(focused, direction, previouslyFocusedRect); 
		}
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
		    super.onWindowFocusChanged(hasWindowFocus);
		}
	}

	/**
	 * Reported as true regardless of real focus.
	 */
	public boolean isFocused() {
	  return true;
	}
}
