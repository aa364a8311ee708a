package com.android.suzhoumap;

import android.view.View;
import android.widget.ViewSwitcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Part of the host: Robolectric's ViewAnimator keeps the shown child in its own field, while
 * ViewSwitcher.getNextView reads Android's, so TextSwitcher.setText always wrote the same child.
 * The next view here is the one after the child the host shows.
 */
@Implements(ViewSwitcher.class)
public class ViewSwitcherShadow extends ShadowViewAnimator {
    @RealObject
    private ViewSwitcher realSwitcher;

    @Implementation
    protected View getNextView() {
        return realSwitcher.getChildAt(getDisplayedChild() == 0 ? 1 : 0);
    }
}
