/*
 * Writes the top-level errorCode text into the session result's order id field, which is the same
 * field the taxi JSON parser fills from its errorCode key.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class ErrorCodeListener implements EndTextElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	ErrorCodeListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

	public final void end(String code) {
		result.setOrderId(code);
	}

}
