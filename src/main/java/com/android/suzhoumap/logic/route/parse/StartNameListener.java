/*
 * Stores the start point's name text as the name of the start key point currently being built.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class StartNameListener implements EndTextElementListener {
	final RouteXmlParser parser;

	StartNameListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String name) {
		parser.startPoi.setName(name);
	}

}
