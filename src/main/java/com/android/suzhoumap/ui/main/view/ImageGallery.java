package com.android.suzhoumap.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 
 * 扩展的Gallery，用于轮换显示图片
 * 重写onFling：每次滑动只按方向键方式移动一项，回到首项时跳转到galleryCount位置
 *
 */
public class ImageGallery extends Gallery {
    private int galleryCount;
    
    public ImageGallery(Context context) {
        super(context);
    }
    
    public ImageGallery(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    }

    public ImageGallery(Context context, AttributeSet attrs){
    	super(context, attrs);
    }
    
    /**
     * Turns any fling into a one-step move, as a directional key would, so one swipe never skips
     * items whatever its velocity.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int kEvent;
        //get the direction of user's scroll gesture, right or left
        if (e2.getX() > e1.getX()) {//decide which direction value is: - Or +
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;//move position left "-1"
        } else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;//move position right "+1"
        }
        //callback the Gallery parent onKeyDown(...),so that  OnItemSelectedListener(OnItemSelectedListener 
        //)can work,and scrollToChild can selectDirection index to move mission.
        onKeyDown(kEvent,null);
        //back at the first item: jump to galleryCount
        if (getSelectedItemPosition() == 0 && galleryCount > 1) {
            try {
                setSelection(galleryCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1 ,MotionEvent e2 ,float distanceX ,float distanceY) {
    	return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    @Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		return false;
	}
    
    @Override
    public boolean onInterceptTouchEvent (MotionEvent event) {
         // Takes every touch sequence for the gallery itself, so child views never receive
         // touches.
         return true;
    }
    
    public int getGalleryCount() {
        return galleryCount;
    }

    /**
     * Stays 0 until set, which disables the jump back from the first item.
     */
    public void setGalleryCount(int galleryCount) {
        this.galleryCount = galleryCount;
    }
}
