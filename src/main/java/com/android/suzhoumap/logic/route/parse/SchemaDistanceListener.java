/*
 * Stores the schema element's distance text, unparsed, as the search result's distance. A later
 * schema element overwrites it.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class SchemaDistanceListener implements EndTextElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	SchemaDistanceListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

	public final void end(String distance) {
		result.getSearchResult().setDistance(distance);
	}

}
