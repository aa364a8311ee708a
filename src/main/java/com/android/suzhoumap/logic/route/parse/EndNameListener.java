/*
 * Stores the end point's name text as the name of the end key point the parser is currently
 * building.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class EndNameListener implements EndTextElementListener {
	final RouteXmlParser parser;

	EndNameListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String name) {
		parser.endPoi.setName(name);
	}

}
