/*
 * Copies the start point's id text onto the start key point the parser is currently building.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class StartIdListener implements EndTextElementListener {
	final RouteXmlParser parser;

	StartIdListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String id) {
		parser.startPoi.setId(id);
	}

}
