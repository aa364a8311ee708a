package com.android.suzhoumap.util;

/**
 * String checks, the same rules as AppUtil2's.
 */
public final class StringUtil {

	public static boolean isEmpty(String value) {
		return AppUtil2.isEmpty(value);
	}

	public static boolean isElevenDigits(String value) {
		return AppUtil2.isElevenDigits(value);
	}
}
