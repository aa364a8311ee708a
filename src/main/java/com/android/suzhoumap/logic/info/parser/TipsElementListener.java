/*
 * Brackets each tipsInfo element during SAX parsing. start puts a new NotifyInfo into the parser's
 * currentTip, and end files that tip by id in the parser's map.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.ElementListener;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.NotifyInfo;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class TipsElementListener implements ElementListener {
  final TipsParser parser;
  private final SessionData response;

  TipsElementListener(TipsParser parser, SessionData response) {
    this.parser = parser;
    this.response = response;
  }
  
  @Override
  public final void end() {
    // The map is created and stored as extra only while extra is null, and a later tip with the
    // same id replaces the earlier one.
    if (response.getExtra() == null) {
      parser.tipsById = new HashMap();
      response.setExtra(parser.tipsById);
    }
    parser.tipsById.put(parser.currentTip.getId(), parser.currentTip);
  }

  @Override
  public final void start(Attributes atts) {
    parser.currentTip = new NotifyInfo();
  }
}
