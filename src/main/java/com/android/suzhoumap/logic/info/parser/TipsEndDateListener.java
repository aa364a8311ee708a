package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.util.AppUtil2;

final class TipsEndDateListener implements EndTextElementListener {
  final TipsParser parser;

  TipsEndDateListener(TipsParser parser) {
    this.parser = parser;
  }
  
  @Override
  public final void end(String s) {
    // Empty text leaves the end date unset; any other text must parse as a long.
    if (!AppUtil2.isEmpty(s)) {
      parser.currentTip.setEndDate(Long.parseLong(s));
    }
  }
}
