/*
 * Turns a UTF-8 XML stream into a list of TagInfo objects and hands the list to the caller through
 * the session data. TagElementListener handles each Document/tags/element node, creating
 * currentTag at the start and storing it at the end. In between, the id, tName, rName and color
 * children set its fields. All the listeners share the two package fields here. Parse errors are
 * logged, not thrown.
 */
package com.android.suzhoumap.logic.music.parse;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.cmsc.cmmusic.common.data.TagInfo;

import org.xml.sax.ContentHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class TagXmlParser
{
  TagInfo currentTag;
  /**
   * This list is never cleared, so parsing twice with one instance appends to the same list.
   */
  List tags = new ArrayList();

  public final void parse(SessionData paramSessionData, InputStream paramInputStream)
  {
    try
    {
      paramSessionData.setExtra(this.tags);
      RootElement localRootElement = new RootElement("Document");
      Element localElement = localRootElement.getChild("tags").getChild("element");
      localElement.setElementListener(new TagElementListener(this));
      localElement.getChild("id").setEndTextElementListener(new TagIdListener(this));
      localElement.getChild("tName").setEndTextElementListener(new TagNameListener(this));
      localElement.getChild("rName").setEndTextElementListener(new TagImgUrlListener(this));
      localElement.getChild("color").setEndTextElementListener(new TagDescriptionListener(this));
      ContentHandler localContentHandler = localRootElement.getContentHandler();
      Xml.parse(paramInputStream, Xml.Encoding.UTF_8, localContentHandler);
      return;
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
  }
}
