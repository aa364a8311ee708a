/*
 * A TextSwitcher that changes its text with a vertical flip. It is its own ViewFactory, making
 * centered two-line green TextViews, and switches them with FlipAnimation pairs built by
 * createAnimation: the incoming text turns from -90 to 0 degrees while the outgoing one turns from
 * 0 to 90. resetAnimations puts this default pair back if other animations were set.
 */
package com.android.suzhoumap.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.suzhoumap.R;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private Context context;
	private FlipAnimation inAnimation;
	private FlipAnimation inReverseAnimation;
	private FlipAnimation outAnimation;
	private FlipAnimation outReverseAnimation;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context , AttributeSet attrs){
    	super(context, attrs);

    	this.context = context;
    	// The context field must be assigned before setFactory, because setFactory calls makeView
    	// right away to build the switcher's two children.
    	this.setFactory(this);
        this.inAnimation = createAnimation(-90, 0, true, true);
        this.inReverseAnimation = createAnimation(90, 0, true, false);
        this.outAnimation = createAnimation(0, 90, false, true);
        this.outReverseAnimation = createAnimation(0, -90, false, false);

    	setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }
    
    private FlipAnimation createAnimation(float fromDegrees, float toDegrees,
			boolean reverseTranslate, boolean downward) {
        FlipAnimation animation = new FlipAnimation(this, fromDegrees, toDegrees, reverseTranslate, downward);
        // Each flip lasts 800 ms, speeds up as it goes, and is not held on its last frame once
        // finished.
        animation.setDuration(800L);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
	}

	@Override
	public View makeView() {
		 TextView textView = new TextView(context);
		 textView.setGravity(Gravity.CENTER);
		 textView.setMaxLines(2);
         textView.setTextColor(getResources().getColor(R.color.green1));
		 return textView;
	}
	
   public final void resetAnimations(){
	   if(getInAnimation() != this.inAnimation){
		   setInAnimation(inAnimation);
	   }
	   
	   if(getOutAnimation() != this.outAnimation){
		   setOutAnimation(outAnimation);
	   }
   }
}
