/*
 * Copies the text of an id element into the tag currently being built, as its tag id.
 */
package com.android.suzhoumap.logic.music.parse;

import android.sax.EndTextElementListener;

final class TagIdListener
  implements EndTextElementListener
{
  final TagXmlParser parser;

  TagIdListener(TagXmlParser paramTagXmlParser)
  {
    this.parser = paramTagXmlParser;
  }

  public final void end(String paramString)
  {
    this.parser.currentTag.setTagId(paramString);
  }
}
