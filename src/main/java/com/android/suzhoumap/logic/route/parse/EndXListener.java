/*
 * Parses the end point's x text as a double and sets it as the x of the current end key point.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class EndXListener implements EndTextElementListener {
	final RouteXmlParser parser;

	EndXListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String x) {
		parser.endPoi.setX(Double.parseDouble(x));
	}

}
