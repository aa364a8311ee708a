/*
 * Stores a key polyline's description text on the polyline that PolylineElementListener.start most
 * recently gave the parser.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class PolylineDescriptionListener implements EndTextElementListener {
	final RouteXmlParser parser;

	PolylineDescriptionListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String description) {
		parser.polyline.setDescription(description);
	}

}
