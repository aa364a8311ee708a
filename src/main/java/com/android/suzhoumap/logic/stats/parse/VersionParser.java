/*
 * Reads a version-check response into SessionData and its stats data by two independent paths. The
 * static parse decodes JSON. It takes success and errorCode from the root, and the download URL,
 * online time, update log, version code and version name from the versionInfo object. The instance
 * methods follow the same SAX pattern as the sign-in handler: text is buffered per element and, at
 * each end tag, routed by tag name into the handler's own private SessionData.
 */
package com.android.suzhoumap.logic.stats.parse;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class VersionParser extends DefaultHandler {

	/**
	 * With no versionInfo object only ready and orderId change. A versionInfo without versionCode
	 * gives 0 from optInt, and other missing keys give "" from optString. Malformed JSON leaves
	 * info unchanged and is only logged.
	 */
	public static void parse(SessionData info, String result) {
		try {
			JSONObject root = new JSONObject(result);
			info.setReady(root.optBoolean("success"));
			info.setOrderId(root.optString("errorCode"));
			JSONObject body = root.optJSONObject("versionInfo");
			if (body != null) {
				info.getStatsData().setDownloadUrl(body.optString("downloadUrl"));
				info.getStatsData().setUpdateTime(body.optString("onlineTime"));
				info.getStatsData().setUpdateRecord(body.optString("updateLog"));
				info.getStatsData().setVersionCode(body.optInt("versionCode"));
				info.getStatsData().setVersionName(body.optString("version"));
			}
			
		} catch (JSONException e) {
			ErrorLogger.logError(e);
		}
	}

	private String            currentElement = null;
	private SessionData           result         = new SessionData();
	private StringBuilder currentText     = new StringBuilder();

	@Override
	public final void startDocument() {}

	@Override
	public final void endDocument() {}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		currentElement = localName;
		currentText.setLength(0);
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if (currentElement != null) {
			// The versionCode branch uses Integer.parseInt, so text such as "12" sets 12, while
			// empty or non-numeric text throws NumberFormatException out of endElement rather than
			// being logged.
			if (currentElement.equals("errorCode")) {
				// 错误码
				result.setOrderId(currentText.toString());
			} else if (currentElement.equals("success")) {
				// 是否成功
				result.setReady(Boolean.parseBoolean(currentText.toString()
						.toLowerCase()));
			} else if (currentElement.equals("downloadUrl")) {
				// 下载地址
				result.getStatsData().setDownloadUrl(currentText.toString());
			} else if (currentElement.equals("onlineTime")) {
				// 上线时间
				result.getStatsData().setUpdateTime(currentText.toString());
			} else if (currentElement.equals("updateLog")) {
				// 更新日志
				result.getStatsData().setUpdateRecord(currentText.toString());
			} else if (currentElement.equals("versionCode")) {
				// 上线版本号
				result.getStatsData().setVersionCode(Integer.parseInt(currentText.toString()));
			} else if (currentElement.equals("version")) {
				// 上线版本
				result.getStatsData().setVersionName(currentText.toString());
			}
		}

		// Clearing currentElement here means an enclosing closing tag, such as versionInfo after
		// version, finds null and is ignored.
		currentElement = null;
		currentText.setLength(0);
	}

	@Override
	public final void characters(char ch[], int start, int length) {
		String tmp = new String(ch, start, length);
		// Chunks of one element's text are appended so that split deliveries still form the whole
		// value.
		currentText.append(tmp);
	}

}
