/*
 * Parses the start point's x text as a double and sets it as the x of the current start key point.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class StartXListener implements EndTextElementListener {
	final RouteXmlParser parser;

	StartXListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String x) {
		parser.startPoi.setX(Double.parseDouble(x));
	}
}
