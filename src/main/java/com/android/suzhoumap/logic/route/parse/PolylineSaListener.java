/*
 * Parses the sa text as a double and stores it as the opacity of the polyline currently being
 * built.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class PolylineSaListener implements EndTextElementListener {
	final RouteXmlParser parser;

	PolylineSaListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String opacity) {
		parser.polyline.setOpacity(Double.parseDouble(opacity));
	}
}
