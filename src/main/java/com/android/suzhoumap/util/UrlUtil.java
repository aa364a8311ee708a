package com.android.suzhoumap.util;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Builds request URLs: the signed URL of AppUtil2 with the common query parameters.
 */
public final class UrlUtil {

	public static String buildUrl(String url, List<NameValuePair> params) {
		return AppUtil2.buildSignedUrl(url, params);
	}
}
