/*
 * Copies the text of the root errorCode element into the session's order id when the SAX parser
 * ends that element.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class TipsErrorCodeListener implements EndTextElementListener {
  final TipsParser parser;
  private final SessionData response;

  TipsErrorCodeListener(TipsParser parser, SessionData response) {
    this.parser = parser;
    this.response = response;
  }
  
  @Override
  public final void end(String s) {
    response.setOrderId(s); 
  }
}
