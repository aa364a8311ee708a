/*
 * Parses the turn text as an int and stores it through the current polyline's width setter.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class PolylineTurnListener implements EndTextElementListener {
	final RouteXmlParser parser;

	PolylineTurnListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String turn) {
		parser.polyline.setWidth(Integer.parseInt(turn));
	}
}
