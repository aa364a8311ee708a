package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

/**
 * "content" text is stored through setContent on the current tip.
 */
final class TipsContentListener implements EndTextElementListener {
  final TipsParser parser;

  TipsContentListener(TipsParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentTip.setContent(s);
  }
}
