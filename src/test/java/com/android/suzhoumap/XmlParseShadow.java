/*
 * Replaces both Xml.parse overloads with the JDK's SAX parser, which gets a fresh namespace-aware
 * reader for each call and forwards its events to the caller's handler.
 */
package com.android.suzhoumap;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Part of the host: Android parses with its native Expat library, which Robolectric does not
 * load, so the host hands Xml.parse to the JDK's SAX parser (namespace-aware, as Android's is).
 */
@Implements(Xml.class)
public class XmlParseShadow {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException {
        InputSource source = new InputSource(in);
        // Enum names such as UTF_8 become charset names such as UTF-8 by swapping underscores for
        // hyphens.
        source.setEncoding(encoding.name().replace('_', '-'));
        reader(handler).parse(source);
    }

    @Implementation
    protected static void parse(String xml, ContentHandler handler) throws SAXException {
        try {
            reader(handler).parse(new InputSource(new StringReader(xml)));
        } catch (IOException e) {
            // A StringReader has no real I/O to fail, and this overload may throw only
            // SAXException, so any IOException becomes an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static XMLReader reader(ContentHandler handler) throws SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            return reader;
        } catch (ParserConfigurationException e) {
            // A parser configuration failure is wrapped so that callers see only SAXException.
            throw new SAXException(e);
        }
    }
}
