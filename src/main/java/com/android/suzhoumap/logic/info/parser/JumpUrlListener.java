/*
 * Copies an item's jumpUrl text onto the AdInfo the parser is currently filling.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class JumpUrlListener implements EndTextElementListener {
  final AdInfoParser parser;

  JumpUrlListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setJumpUrl(s);
  }
}
