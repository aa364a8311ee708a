/*
 * Parses a key polyline's distance text as an int and stores it through the current polyline's
 * height setter.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class PolylineDistanceListener implements EndTextElementListener {
	final RouteXmlParser parser;

	PolylineDistanceListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String distance) {
		parser.polyline.setHeight(Integer.parseInt(distance));
	}
}
