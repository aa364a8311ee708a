/*
 * Handler that forwards every message to the taxi location activity's onHandlerMessage, so that
 * method runs on the looper of the thread that built this handler.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.os.Handler;
import android.os.Message;

final class LocationHandler extends Handler
{
  final TaxiLocationActivity activity;

  LocationHandler(TaxiLocationActivity paramTaxiLocationActivity)
  {
    this.activity = paramTaxiLocationActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    this.activity.onHandlerMessage(paramMessage);
  }
}
