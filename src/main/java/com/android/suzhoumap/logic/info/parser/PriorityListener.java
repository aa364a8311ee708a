/*
 * Parses an item's priority text as an int. Text such as "2.5" or an empty string throws
 * NumberFormatException, which stops the whole XML parse.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class PriorityListener implements EndTextElementListener {
  final AdInfoParser parser;

  PriorityListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setPriority(Integer.parseInt(s));
  }
}
