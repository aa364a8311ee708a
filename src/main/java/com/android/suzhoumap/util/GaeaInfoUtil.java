package com.android.suzhoumap.util;

/**
 * Key texts of the request protocol: the interface key encrypts signed URL paths (DESCodec), the
 * password key encrypts stored and sent passwords (AESCodec). Like AppUtil2's DES key, the real
 * keys are not part of this code; these are placeholders the backend replacement shares.
 */
public final class GaeaInfoUtil {

	private static final String INTERFACE_KEY = "IFACE_KEY_PLACEHOLDER";
	private static final String PASSWORD_KEY = "PASSWORD_KEY_PLACEHOLDER";

	public static String makeInterfaceAESKey() {
		return INTERFACE_KEY;
	}

	public static String makePasswordAESKey() {
		return PASSWORD_KEY;
	}
}
