/*
 * Copies the text of an rName element into the tag currently being built, as its image URL.
 */
package com.android.suzhoumap.logic.music.parse;

import android.sax.EndTextElementListener;

final class TagImgUrlListener
  implements EndTextElementListener
{
  final TagXmlParser parser;

  TagImgUrlListener(TagXmlParser paramTagXmlParser)
  {
    this.parser = paramTagXmlParser;
  }

  public final void end(String paramString)
  {
    this.parser.currentTag.setImgUrl(paramString);
  }
}
