// Small replacement for the swipe-back library: wraps a screen's content; dragging from a tracked edge slides the content and, past a third of the width, finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;

    private final List<g> listeners = new ArrayList<g>();
    private final int touchSlop;
    private Activity activity;
    private View content;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private int trackedEdge;
    private float downX;
    private boolean dragging;
    private boolean overThreshold;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Adds a listener of the gesture. */
    public void a(g listener) {
        listeners.add(listener);
    }

    /** Moves the window's content into this layout, and this layout into the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    private int edgeAt(float x) {
        int edge = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density);
        if ((edgeFlags & EDGE_LEFT) != 0 && x < edge) {
            return EDGE_LEFT;
        }
        if ((edgeFlags & EDGE_RIGHT) != 0 && x > getWidth() - edge) {
            return EDGE_RIGHT;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            dragging = false;
            overThreshold = false;
            trackedEdge = edgeAt(downX);
            if (trackedEdge != 0) {
                for (g listener : listeners) {
                    listener.a();
                }
            }
            return false;
        case MotionEvent.ACTION_MOVE:
            return trackedEdge != 0 && distance(ev) > touchSlop;
        default:
            return false;
        }
    }

    private float distance(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return trackedEdge == EDGE_LEFT ? dx : -dx;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || content == null || trackedEdge == 0) {
            return false;
        }
        int width = Math.max(1, getWidth());
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            dragging = true;
            float d = Math.max(0f, Math.min(width, distance(ev)));
            content.setTranslationX(trackedEdge == EDGE_LEFT ? d : -d);
            float percent = d / width;
            for (g listener : listeners) {
                listener.a(STATE_DRAGGING, percent);
            }
            if (!overThreshold && percent > SCROLL_THRESHOLD) {
                overThreshold = true;
                for (g listener : listeners) {
                    listener.b();
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean close = dragging && distance(ev) / width > SCROLL_THRESHOLD
                    && ev.getActionMasked() == MotionEvent.ACTION_UP;
            trackedEdge = 0;
            dragging = false;
            if (close) {
                for (g listener : listeners) {
                    listener.a(STATE_SETTLING, 1f);
                }
                // Letting go past the threshold finishes the activity at once, with the content
                // left where the finger stopped. The library instead animates the content off the
                // screen and finishes only when that settles.
                activity.finish();
            } else {
                // Below the threshold the content jumps straight back to zero with no animation,
                // unlike the library, which slides it back.
                content.setTranslationX(0f);
                for (g listener : listeners) {
                    listener.a(STATE_IDLE, 0f);
                }
            }
            return true;
        default:
            return true;
        }
    }
}
