/*
 * Copies an item's remark text onto the AdInfo the parser is currently filling.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

final class RemarkListener implements EndTextElementListener {
  final AdInfoParser parser;

  RemarkListener(AdInfoParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    parser.currentItem.setRemark(s);
  }
}
