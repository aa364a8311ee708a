/*
 * Parses an item's picVersion text as a double onto the current AdInfo. Non-numeric text throws
 * and ends the XML parse.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class PicVersionListener implements EndTextElementListener {
  final AdInfoParser parser;

  PicVersionListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setPicVersion(Double.parseDouble(s));
  }
}
