/*
 * Brackets each keyPolylines/element. Start gives the parser a fresh polyline for the child text
 * listeners to fill, and end appends that finished polyline to the search result's key polyline
 * list.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.ElementListener;

import java.util.Objects;

import org.xml.sax.Attributes;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.route.model.SchemePolyline;
import com.android.suzhoumap.logic.route.model.TransferScheme;

final class PolylineElementListener implements ElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	PolylineElementListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

	@Override
	public final void end() {
		// Relies on PolylinesStartListener having put a list on the search result when the
		// enclosing keyPolylines element opened.
		result.getSearchResult().getKeyPolylines().add(parser.polyline);
	}

	@Override
	public final void start(Attributes attributes) {
		parser.polyline = new SchemePolyline(Objects.requireNonNull(new TransferScheme()));
	}

}
