/*
 * Checks certificate chains by logging each call and then passing it to the platform's default
 * X509 trust manager. That manager is looked up once per instance when the instance is created. If
 * the lookup finds none, both check methods reject every chain by throwing CertificateException,
 * and no issuers are reported.
 */
package com.android.suzhoumap.core.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * This class provides certificate verification: each check is logged and then
 * handed to the platform's default trust manager.
 */
public final class TrustAllCertificates implements X509TrustManager {
	
	/**
	 * Resolved during construction, so every later check reuses the same manager or the same null.
	 */
	private final X509TrustManager defaultTrustManager = findDefaultTrustManager();
	
	// Looks up the platform's default X509 trust manager; null if none is available
	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			// The first X509TrustManager the factory returns is used; any other kinds are skipped.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			ErrorLogger.logError(e);
		}
		return null;
	}
	
	@Override
	public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		String message = "checkClientTrusted() - authType:" + authType;
		ErrorLogger.logTrace();
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultTrustManager.checkClientTrusted(chain, authType);
	}
	
	@Override
	public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		ErrorLogger.logTrace();
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		ErrorLogger.logTrace();
		if (defaultTrustManager == null) {
			// An empty array rather than null, so callers can iterate over it without a null
			// check.
			return new X509Certificate[0];
		}
		return defaultTrustManager.getAcceptedIssuers();
	}
	
}
