/*
 * Brackets each tag element. start makes a fresh TagInfo the parser's current tag, and end appends
 * it to the parser's list, so the child listeners fill one object per element.
 */
package com.android.suzhoumap.logic.music.parse;

import android.sax.ElementListener;

import com.cmsc.cmmusic.common.data.TagInfo;

import org.xml.sax.Attributes;

final class TagElementListener
  implements ElementListener
{
  final TagXmlParser parser;

  TagElementListener(TagXmlParser paramTagXmlParser)
  {
    this.parser = paramTagXmlParser;
  }

  public final void end()
  {
    this.parser.tags.add(this.parser.currentTag);
  }

  public final void start(Attributes paramAttributes)
  {
    this.parser.currentTag = new TagInfo();
  }
}
