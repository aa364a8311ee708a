/*
 * Parses an XML route document into a SessionData by wiring android.sax listeners to element paths
 * under a Document root, then streaming the text through Xml.parse. The start point, end point and
 * polyline fields are scratch state shared with the listener classes. Element-start listeners
 * replace them with fresh objects, child text listeners fill them in, and element-end listeners
 * hand them to the search result. Elements outside the registered paths trigger no listener.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.route.model.SchemeKeyPoint;
import com.android.suzhoumap.logic.route.model.SchemePolyline;

public final class RouteXmlParser {
	/**
	 * Start and end key points of the schema element being parsed. SchemaElementListener.start
	 * sets them, and the startpoi and endpoi text listeners fill them in.
	 */
	SchemeKeyPoint startPoi;

	SchemeKeyPoint endPoi;

	/**
	 * Polyline of the keyPolylines element being parsed. PolylineElementListener.start replaces it
	 * before that element's child texts arrive.
	 */
	SchemePolyline polyline;

	public final void parse(SessionData result, String xml) {
		// Listeners are rebuilt on every call. The scratch fields are not reset, so they keep the
		// previous document's objects until a new element start replaces them.
		RootElement rootElement = new RootElement("Document");
		rootElement.getChild("errorCode").setEndTextElementListener(new ErrorCodeListener(this, result));
		rootElement.getChild("success").setEndTextElementListener(new SuccessListener(this, result));

		Element schemas = rootElement.getChild("schemas");
		Element element = schemas.getChild("element");
		element.setElementListener(new SchemaElementListener(this, result));
		element.getChild("description").setEndTextElementListener(new SchemaDescriptionListener(this, result));
		element.getChild("distance").setEndTextElementListener(new SchemaDistanceListener(this, result));
		element.getChild("title").setEndTextElementListener(new SchemaTitleListener(this, result));

		Element startPoi = element.getChild("startpoi");
		startPoi.getChild("region").setEndTextElementListener(new StartRegionListener(this));
		startPoi.getChild("geometry").getChild("x").setEndTextElementListener(new StartXListener(this));
		startPoi.getChild("geometry").getChild("y").setEndTextElementListener(new StartYListener(this));
		startPoi.getChild("id").setEndTextElementListener(new StartIdListener(this));
		startPoi.getChild("name").setEndTextElementListener(new StartNameListener(this));

		Element endPoi = element.getChild("endpoi");
		endPoi.getChild("region").setEndTextElementListener(new EndRegionListener(this));
		endPoi.getChild("geometry").getChild("x").setEndTextElementListener(new EndXListener(this));
		endPoi.getChild("geometry").getChild("y").setEndTextElementListener(new EndYListener(this));
		endPoi.getChild("id").setEndTextElementListener(new EndIdListener(this));
		endPoi.getChild("name").setEndTextElementListener(new EndNameListener(this));

		Element polyl = element.getChild("keyPolylines");
		// The start listener must run before any polyline end appends to the list; SAX order
		// guarantees this because the per-polyline element is nested inside keyPolylines.
		polyl.setStartElementListener(new PolylinesStartListener(this, result));
		Element polye = polyl.getChild("element");
		polye.setElementListener(new PolylineElementListener(this, result));

		polye.getChild("description").setEndTextElementListener(new PolylineDescriptionListener(this));
		polye.getChild("geometry").setEndTextElementListener(new PolylineGeometryListener(this));
		polye.getChild("name").setEndTextElementListener(new PolylineNameListener(this));
		polye.getChild("turn").setEndTextElementListener(new PolylineTurnListener(this));
		polye.getChild("distance").setEndTextElementListener(new PolylineDistanceListener(this));
		polye.getChild("sa").setEndTextElementListener(new PolylineSaListener(this));

		try {
			// Any exception is only logged, including a NumberFormatException thrown by a numeric
			// listener on text such as an empty x. Values set in result before the failure remain
			// there.
			Xml.parse(xml, rootElement.getContentHandler());
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

}
