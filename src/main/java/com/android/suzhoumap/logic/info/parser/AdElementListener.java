/*
 * Opens and closes each adInfo element during SAX parsing. start puts a fresh AdInfo into the
 * parser's shared currentItem field, and end appends that same object to the session's station
 * list once the field listeners have filled it.
 */
package com.android.suzhoumap.logic.info.parser;

import android.sax.ElementListener;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.AdInfo;

import org.xml.sax.Attributes;

final class AdElementListener implements ElementListener {
  final AdInfoParser parser;
  private final SessionData response;

  AdElementListener(AdInfoParser parser, SessionData response) {
    this.parser = parser;
    this.response = response;
  }
  
  @Override
  public final void end() {
    response.getStations().add(parser.currentItem);
  }

  @Override
  public final void start(Attributes attributes) {
    parser.currentItem = new AdInfo();
  }
}
