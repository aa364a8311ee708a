/*
 * Sets the session's ready flag from the success text. "true" in any letter case gives true, and
 * anything else, such as "1" or "yes", gives false.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

import com.android.suzhoumap.framework.data.SessionData;

final class SuccessListener implements EndTextElementListener {
	final RouteXmlParser parser;

	private final SessionData result;

	SuccessListener(RouteXmlParser router, SessionData sessionData) {
		parser = router;
		result = sessionData;
	}

	public final void end(String success) {
		result.setReady(Boolean.parseBoolean(success.toLowerCase()));
	}

}
