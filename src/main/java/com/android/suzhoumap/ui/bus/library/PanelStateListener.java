package com.android.suzhoumap.ui.bus.library;

import android.view.View;

/** Told after a panel body of an ActionSlideExpandableListView was shown or hidden. */
public interface PanelStateListener {
    void onStateChanged(View body, int position);
}
