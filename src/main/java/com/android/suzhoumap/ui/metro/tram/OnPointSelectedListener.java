/*
 * Callback receiving a selected point as longitude, then latitude.
 */
package com.android.suzhoumap.ui.metro.tram;

public abstract interface OnPointSelectedListener
{
  public abstract void onPointSelected(double paramDouble1, double paramDouble2);
}
