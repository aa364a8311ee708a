/*
 * Finishes the wrapped activity from three entry points: a dialog cancel, a dialog button click,
 * or being run as a Runnable, such as by a scheduled executor.
 */
package com.android.suzhoumap.logic.capture;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnCancelListener,
                                                  DialogInterface.OnClickListener, Runnable {
  private final Activity activity;

  public FinishActivityListener(Activity activity) {
    this.activity = activity;
  }

  public final void onCancel(DialogInterface dialog) {
    activity.finish();
  }

  public final void onClick(DialogInterface dialog, int i) {
    activity.finish();  
  }

  public final void run() {
    activity.finish();
  }  
  
}
