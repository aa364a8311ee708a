/*
 * Parses the start point's y text as a double and sets it as the y of the current start key point.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class StartYListener implements EndTextElementListener {
	final RouteXmlParser parser;

	StartYListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String y) {
		parser.startPoi.setY(Double.parseDouble(y));
	}
}
