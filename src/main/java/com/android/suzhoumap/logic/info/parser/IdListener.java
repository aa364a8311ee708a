/*
 * Stores the text of an item's id element on the parser's current AdInfo.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class IdListener implements EndTextElementListener {
  final AdInfoParser parser;

  IdListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setId(s);
  }
}
