/*
 * Copies the text of a color element into the tag currently being built, as that tag's
 * description.
 */
package com.android.suzhoumap.logic.music.parse;

import android.sax.EndTextElementListener;

final class TagDescriptionListener
  implements EndTextElementListener
{
  final TagXmlParser parser;

  TagDescriptionListener(TagXmlParser paramTagXmlParser)
  {
    this.parser = paramTagXmlParser;
  }

  public final void end(String paramString)
  {
    this.parser.currentTag.setDescription(paramString);
  }
}
