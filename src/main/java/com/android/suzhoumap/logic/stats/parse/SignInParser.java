/*
 * Reads a sign-in response into SessionData by two independent paths. The static parse decodes a
 * JSON string and writes success, errorCode, msg and signInfo.status into the object the caller
 * passes. The instance methods form a SAX handler: characters buffers text, startElement records
 * the tag and clears the buffer, and endElement copies the text into the handler's own private
 * SessionData and then resets both.
 */
package com.android.suzhoumap.logic.stats.parse;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SignInParser extends DefaultHandler {
   
	/**
	 * Missing keys fall back to org.json defaults, so {"success":true} alone gives ready true,
	 * orderId "" and message "", and leaves status untouched because signInfo is absent. Malformed
	 * JSON fails in the constructor, so info is left unchanged and the error is only logged.
	 */
	public static void parse(SessionData info, String result) {
		try {
			JSONObject root = new JSONObject(result);
			info.setReady(root.optBoolean("success"));
			info.setOrderId(root.optString("errorCode"));
			info.setMessage(root.optString("msg"));
			JSONObject body = root.optJSONObject("signInfo");
			if (body != null)
				info.setStatus(body.optBoolean("status") ? 1 : 0);
		} catch (JSONException e) {
			ErrorLogger.logError(e);
		}
	}

	private String            currentElement = null;
	private SessionData          result          = new SessionData();
	private StringBuilder currentText     = new StringBuilder();

	@Override
	public final void startDocument() {}

	@Override
	public final void endDocument() {}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Each start tag clears the buffer, so only text after the innermost open tag reaches
		// endElement.
		currentElement = localName;
		currentText.setLength(0);
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		// currentElement is nulled after every end tag, so in
		// <signInfo><status>true</status></signInfo> only </status> is handled (status 1), and
		// </signInfo> is skipped.
		if (currentElement != null) {
			if (currentElement.equals("errorCode")) {
				// 错误码
				result.setOrderId(currentText.toString());
			}
			 else if (currentElement.equals("success")) {
			// 是否成功
				result.setReady(Boolean.parseBoolean(currentText.toString()
						.toLowerCase()));
			}
			 else if (currentElement.equals("status")) {
				 // 签到状态
				 result.setStatus(Boolean.parseBoolean(currentText.toString()
							.toLowerCase()) ? 1 : 0);
			} else if (currentElement.equals("msg")) {
				// 详细错误信息
				if (result.getMessage() == null)
					result.setMessage(currentText.toString());
			}
		}

		currentElement = null;
		currentText.setLength(0);
	}

	@Override
	public final void characters(char ch[], int start, int length) {
		String tmp = new String(ch, start, length);
		// SAX may deliver one element's text in several chunks, so the chunks are appended rather
		// than assigned.
		currentText.append(tmp);
	}

}
