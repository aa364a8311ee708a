/*
 * Stores the text of a tip's id element on the parser's current NotifyInfo.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class TipsIdListener implements EndTextElementListener {
  final TipsParser parser;

  TipsIdListener(TipsParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentTip.setId(s);
  }
}
