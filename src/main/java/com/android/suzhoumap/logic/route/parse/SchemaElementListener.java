/*
 * Brackets each schemas/element. Start gives the parser new start and end key points for the
 * startpoi and endpoi text listeners to fill, and end attaches both points to the search result.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.ElementListener;

import java.util.Objects;

import org.xml.sax.Attributes;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.route.model.SchemeKeyPoint;
import com.android.suzhoumap.logic.route.model.TransferScheme;

final class SchemaElementListener implements ElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	SchemaElementListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

	@Override
	public final void end() {
		// With several schema elements, the last element's points are the ones kept, since each
		// end overwrites the previous points.
		result.getSearchResult().setStartPoint(parser.startPoi);
		result.getSearchResult().setEndPoint(parser.endPoi);
	}

	@Override
	public final void start(Attributes attributes) {
		parser.startPoi = new SchemeKeyPoint(Objects.requireNonNull(new TransferScheme()));
		parser.endPoi = new SchemeKeyPoint(Objects.requireNonNull(new TransferScheme()));
	}

}
