/*
 * Sets the session's ready flag from the root success element's text. parseBoolean gives true only
 * for "true" in any letter case and false for anything else.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class TipsSuccessListener implements EndTextElementListener {
  final TipsParser parser;
  private final SessionData response;

  TipsSuccessListener(TipsParser parser, SessionData response) {
    this.parser = parser;
    this.response = response;
  }
  
  @Override
  public final void end(String s) {
    response.setReady(Boolean.parseBoolean(s.toLowerCase()));
  }
}
