/*
 * When the SAX parser reaches the end of the root errorCode element, its text is copied into the
 * session's order id.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class AdErrorCodeListener implements EndTextElementListener {
  final AdInfoParser parser;
  private final SessionData response;

  AdErrorCodeListener(AdInfoParser parser,  SessionData response) {
    this.parser = parser;
    this.response = response;
  }
  
  @Override
  public final void end(String s) {
    response.setOrderId(s);
  }
}
