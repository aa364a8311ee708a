package com.android.suzhoumap.core.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * This class provides hostname verification: each host is logged and then checked
 * by the platform's default hostname verifier.
 * 
 * @see javax.net.ssl.HostnameVerifier
 */
public final class AcceptAllHostnameVerifier implements HostnameVerifier {
	
	/**
	 * Verify a host with the given <tt>SSLSession</tt>.
	 * 
	 * @param hostname the FQDN from the Url to call (<code>https://hostname:port/path</code>).
	 * @param session the current SSLSession (the server certificate can be retrieved here)
	 * 
	 * @return <tt>true</tt> if the default verifier accepts the host.
	 */
	@Override
	public final boolean verify(final String hostname, final SSLSession session) {
		String message = "verify() - hostname:" + hostname;
		ErrorLogger.logTrace();
		// A host is accepted only when the platform's default HttpsURLConnection verifier accepts
		// it. This class adds only a trace log entry.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
