/*
 * Parses an item's updateDate text as a long onto the current AdInfo. Empty or non-numeric text
 * throws and stops the XML parse.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class UpdateDateListener implements EndTextElementListener {
  final AdInfoParser parser;
  
  UpdateDateListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setUpdateDate(Long.parseLong(s));
  }
}
