/*
 * Copies the text of the end point's id element onto the parser's current end key point.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class EndIdListener implements EndTextElementListener {
	final RouteXmlParser parser;

	EndIdListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String id) {
		parser.endPoi.setId(id);
	}

}
