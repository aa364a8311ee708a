/*
 * Forwards clicks on marker items to the owner's callback with the clicked view. Clicks are
 * ignored while no callback is set.
 */
package com.android.suzhoumap.logic.map.overlay;

import android.view.View;

import java.util.List;

final class MarkItemClickListener implements View.OnClickListener {
    private final List items;
    final MapOverlayManager owner;

    MarkItemClickListener(MapOverlayManager owner,List paramList) {
    	this.owner = owner;
      this.items = paramList;
    }

    @Override
    public final void onClick(View view) {
      // The callback is read at click time, so one set later still takes effect.
      if (owner.callback != null) {
        ((Integer)view.getTag()).intValue();
        OnMarkItemClickListener listener = owner.callback;
       listener.onMarkItemClick(view);
      }
    }
}
