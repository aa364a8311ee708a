/*
 * Stores the schema element's title text on the search result. When there are several schema
 * elements, the last title is kept.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class SchemaTitleListener implements EndTextElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	SchemaTitleListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

	public final void end(String title) {
		result.getSearchResult().setTitle(title);
	}

}
