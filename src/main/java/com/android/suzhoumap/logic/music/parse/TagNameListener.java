/*
 * Copies the text of a tName element into the tag currently being built, as its name.
 */
package com.android.suzhoumap.logic.music.parse;

import android.sax.EndTextElementListener;

final class TagNameListener
  implements EndTextElementListener
{
  final TagXmlParser parser;

  TagNameListener(TagXmlParser paramTagXmlParser)
  {
    this.parser = paramTagXmlParser;
  }

  public final void end(String paramString)
  {
    this.parser.currentTag.setName(paramString);
  }
}
