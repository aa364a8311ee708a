/*
 * Copies the schema element's description text onto the session's search result. When there are
 * several schema elements, each later one overwrites the previous value.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class SchemaDescriptionListener implements EndTextElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	SchemaDescriptionListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

	public final void end(String description) {
		result.getSearchResult().setDescription(description);
	}

}
