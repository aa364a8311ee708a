/*
 * Receives the clicked marker item view from MarkItemClickListener.
 */
package com.android.suzhoumap.logic.map.overlay;

import android.view.View;

public abstract interface OnMarkItemClickListener
{
  public abstract void onMarkItemClick(View paramView);
}
