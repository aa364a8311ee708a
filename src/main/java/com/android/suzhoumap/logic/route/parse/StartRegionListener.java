/*
 * Stores the start point's region text as the tag of the start key point currently being built.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class StartRegionListener implements EndTextElementListener {
	final RouteXmlParser parser;

	StartRegionListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String adCode) {
		parser.startPoi.setTag(adCode);
	}
}
