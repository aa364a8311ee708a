/*
 * Stores a key polyline's name text on the polyline the parser is currently building.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class PolylineNameListener implements EndTextElementListener {
	final RouteXmlParser parser;

	PolylineNameListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String name) {
		parser.polyline.setName(name);
	}

}
