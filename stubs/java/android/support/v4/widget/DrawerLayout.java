// Small replacement for the support library's DrawerLayout (support-v4 r7 lacks it): first child is the content, children with layout_gravity left/right are drawers that slide in over it.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays out non-drawer children at full size and each left or right drawer off-screen by its
 * offset, which drags and the open and close calls set; unlike the support library, a drawer jumps
 * straight to its end position with no animation, and no dimming scrim is drawn over the content.
 */
public class DrawerLayout extends ViewGroup {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    public static final int STATE_IDLE = 0;
    /**
     * Only idle and dragging are reported here; the library also reports a settling state, 2,
     * while a drawer animates.
     */
    public static final int STATE_DRAGGING = 1;

    /** Hears a drawer move, open and close. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        float offset;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_gravity });
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }

    private static final int MIN_DRAWER_MARGIN_DP = 64;
    private static final int EDGE_SIZE_DP = 20;

    private DrawerListener listener;
    private int lockModeLeft = LOCK_MODE_UNLOCKED;
    private int lockModeRight = LOCK_MODE_UNLOCKED;
    private final int touchSlop;
    private View dragged;
    private float downX;
    private float dragStartOffset;
    private boolean dragging;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setDrawerLockMode(int lockMode, int edgeGravity) {
        int side = absoluteSide(edgeGravity);
        if (side == Gravity.LEFT) {
            lockModeLeft = lockMode;
        } else if (side == Gravity.RIGHT) {
            lockModeRight = lockMode;
        }
        View drawer = findDrawer(side);
        if (drawer != null) {
            if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
                moveDrawer(drawer, 0f);
            } else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
                moveDrawer(drawer, 1f);
            }
        }
    }

    /**
     * A gravity with no drawer is ignored here, while the library throws IllegalArgumentException.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(absoluteSide(gravity));
        if (drawer != null) {
            moveDrawer(drawer, 1f);
        }
    }

    /**
     * As in openDrawer, no drawer on that side means nothing happens rather than an exception.
     */
    public void closeDrawer(int gravity) {
        View drawer = findDrawer(absoluteSide(gravity));
        if (drawer != null) {
            moveDrawer(drawer, 0f);
        }
    }

    /** Closes every drawer not locked open. */
    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && lockMode(child) != LOCK_MODE_LOCKED_OPEN) {
                moveDrawer(child, 0f);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(absoluteSide(gravity));
        return drawer != null && lp(drawer).offset == 1f;
    }

    private LayoutParams lp(View child) {
        return (LayoutParams) child.getLayoutParams();
    }

    private int absoluteSide(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int side = absoluteSide(lp(child).gravity);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    /**
     * Returns the first drawer on that side; the library's measure pass throws
     * IllegalStateException when a second drawer shares an edge.
     */
    private View findDrawer(int side) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && absoluteSide(lp(child).gravity) == side) {
                return child;
            }
        }
        return null;
    }

    private int lockMode(View drawer) {
        return absoluteSide(lp(drawer).gravity) == Gravity.LEFT ? lockModeLeft : lockModeRight;
    }

    /** Sets how far the drawer is out (0 closed, 1 open) and tells the listener. */
    private void moveDrawer(View drawer, float offset) {
        moveDrawer(drawer, lp(drawer).offset, offset);
    }

    private void moveDrawer(View drawer, float old, float offset) {
        LayoutParams params = lp(drawer);
        params.offset = offset;
        drawer.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        requestLayout();
        if (old != offset && listener != null) {
            listener.onDrawerSlide(drawer, offset);
            if (offset == 1f) {
                listener.onDrawerOpened(drawer);
            } else if (offset == 0f) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever their mode; the library throws IllegalArgumentException
        // unless both are EXACTLY, outside edit mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int margin = (int) (MIN_DRAWER_MARGIN_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = lp(child);
            int heightSpec = MeasureSpec.makeMeasureSpec(height - params.topMargin - params.bottomMargin, MeasureSpec.EXACTLY);
            if (isDrawer(child)) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec, margin + params.leftMargin + params.rightMargin, params.width);
                child.measure(widthSpec, heightSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - params.leftMargin - params.rightMargin, MeasureSpec.EXACTLY), heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = lp(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!isDrawer(child)) {
                child.layout(params.leftMargin, params.topMargin, params.leftMargin + w, params.topMargin + h);
            } else if (absoluteSide(params.gravity) == Gravity.LEFT) {
                int left = -w + (int) (w * params.offset);
                child.layout(left, params.topMargin, left + w, params.topMargin + h);
            } else {
                int left = width - (int) (w * params.offset);
                child.layout(left, params.topMargin, left + w, params.topMargin + h);
            }
        }
    }

    /** A drag starts at an unlocked edge, or on the content beside an open drawer. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            dragging = false;
            dragged = drawerToDrag(ev.getX());
            if (dragged != null) {
                dragStartOffset = lp(dragged).offset;
            }
            return false;
        case MotionEvent.ACTION_MOVE:
            if (dragged != null && Math.abs(ev.getX() - downX) > touchSlop) {
                startDrag();
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
            // A tap on the content beside an open drawer closes it.
            if (dragged != null && dragStartOffset > 0f && !isOnView(dragged, ev.getX())) {
                closeDrawers();
                dragged = null;
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragged == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                startDrag();
            }
            if (dragging) {
                int w = Math.max(1, dragged.getWidth());
                float dx = ev.getX() - downX;
                float delta = absoluteSide(lp(dragged).gravity) == Gravity.LEFT ? dx / w : -dx / w;
                float offset = Math.max(0f, Math.min(1f, dragStartOffset + delta));
                LayoutParams params = lp(dragged);
                params.offset = offset;
                dragged.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
                requestLayout();
                if (listener != null) {
                    listener.onDrawerSlide(dragged, offset);
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            View drawer = dragged;
            dragged = null;
            if (dragging) {
                dragging = false;
                moveDrawer(drawer, dragStartOffset, lp(drawer).offset > 0.5f ? 1f : 0f);
                if (listener != null) {
                    listener.onDrawerStateChanged(STATE_IDLE);
                }
            } else if (dragStartOffset > 0f && !isOnView(drawer, ev.getX())) {
                moveDrawer(drawer, 0f);
            }
            return true;
        default:
            return true;
        }
    }

    private void startDrag() {
        if (!dragging) {
            dragging = true;
            if (listener != null) {
                listener.onDrawerStateChanged(STATE_DRAGGING);
            }
        }
    }

    private boolean isOnView(View view, float x) {
        return x >= view.getLeft() && x < view.getRight();
    }

    private View drawerToDrag(float x) {
        int edge = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawer(child) || lockMode(child) != LOCK_MODE_UNLOCKED) {
                continue;
            }
            float offset = lp(child).offset;
            boolean left = absoluteSide(lp(child).gravity) == Gravity.LEFT;
            if (offset > 0f && !isOnView(child, x)) {
                return child;
            }
            if (offset == 0f && (left ? x < edge : x > getWidth() - edge)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(lp(child).offset > 0f ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams ? new LayoutParams(p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
