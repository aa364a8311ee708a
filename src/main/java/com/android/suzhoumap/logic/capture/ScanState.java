/*
 * Names three scan states: PREVIEW, SUCCESS and DONE.
 */
package com.android.suzhoumap.logic.capture;

enum ScanState {  
  PREVIEW,
  SUCCESS,
  DONE
}
