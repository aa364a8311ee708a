/*
 * Sets the session's ready flag from the text of the root success element. parseBoolean gives true
 * only for "true" in any letter case and false for anything else.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class AdSuccessListener implements EndTextElementListener {
  final AdInfoParser parser;
  private final SessionData response;

  AdSuccessListener(AdInfoParser parser, SessionData response) {
    this.parser = parser;
    this.response = response;
  }
  
  @Override
  public final void end(String s) {
    response.setReady(Boolean.parseBoolean(s.toLowerCase()));
  }
}
