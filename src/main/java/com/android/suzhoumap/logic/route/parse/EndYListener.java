/*
 * Parses the end point's y text as a double and sets it as the y of the current end key point.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class EndYListener implements EndTextElementListener {
	final RouteXmlParser parser;

	EndYListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String y) {
		parser.endPoi.setY(Double.parseDouble(y));
	}

}
