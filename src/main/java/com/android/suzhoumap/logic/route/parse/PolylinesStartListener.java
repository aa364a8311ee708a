/*
 * Runs when a schema's keyPolylines element opens and installs a new empty list on the search
 * result, so that PolylineElementListener has a list to append each finished polyline to.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.route.model.SchemePolyline;

final class PolylinesStartListener implements StartElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	@Override
	public final void start(Attributes attributes) {
		// A later keyPolylines element replaces the list, so polylines gathered from an earlier
		// schema element drop out of the search result.
		ArrayList<SchemePolyline> result2 = new ArrayList<SchemePolyline>();
		result.getSearchResult().setKeyPolylines(result2);
	}

	PolylinesStartListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

}
