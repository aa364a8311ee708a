/*
 * Stores the end point's region text as the tag of the end key point the parser is currently
 * building.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

final class EndRegionListener implements EndTextElementListener {
	final RouteXmlParser parser;

	EndRegionListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String adCode) {
		parser.endPoi.setTag(adCode);
	}

}
