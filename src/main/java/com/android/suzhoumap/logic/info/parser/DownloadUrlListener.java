/*
 * Stores the text of an item's downloadUrl element on the AdInfo that AdElementListener.start
 * created.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class DownloadUrlListener implements EndTextElementListener {
  final AdInfoParser parser;

  DownloadUrlListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setDownloadUrl(s);
  }
}
