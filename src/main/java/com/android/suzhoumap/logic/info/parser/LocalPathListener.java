/*
 * Copies an item's localPath text onto the AdInfo the parser is currently filling.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class LocalPathListener implements EndTextElementListener {
  final AdInfoParser parser;

  LocalPathListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setLocalPath(s);
  }
}
