/*
 * Sends one HttpRequest over HttpURLConnection and returns an HttpResponse that holds the request
 * and a ResultCode. execute() sets up TLS, timeouts, the method, the content type and the headers,
 * and writes a body for POST and PUT. It then maps the HTTP code through toResultCode() and reads
 * the body with readAll(). Exceptions do not reach the caller: timeouts, other I/O errors and
 * anything else become Timeout, NetworkError and Failed, and data and message are then left unset.
 */
package com.android.suzhoumap.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.NameValuePair;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * Executes one HttpRequest over HttpURLConnection (HTTPS through the platform's default
 * certificate and hostname checks) and maps the HTTP status onto a ResultCode.
 */
public final class HttpClient2 {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private HttpClient2() {
	}

	public static HttpResponse execute(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		response.setRequest(request);
		HttpURLConnection connection = null;
		try {
			URL url = new URL(request.getUrl());
			connection = (HttpURLConnection) url.openConnection();
			if (connection instanceof HttpsURLConnection) {
				HttpsURLConnection https = (HttpsURLConnection) connection;
				// Passing nulls to init makes the context use the platform's default key and trust
				// managers.
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, null, null);
				https.setSSLSocketFactory(context.getSocketFactory());
				https.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			}
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			// A request without a method is sent as GET.
			HttpMethod method = request.getMethod() == null ? HttpMethod.GET : request.getMethod();
			connection.setRequestMethod(method.name());
			connection.setRequestProperty("Content-Type",
					request.getFormat() == DataFormat.JSON ? "application/json; charset=UTF-8"
							: "application/x-www-form-urlencoded; charset=UTF-8");
			List headers = request.getHeaders();
			if (headers != null) {
				for (Object header : headers) {
					// Each header must be a NameValuePair; any other element throws
					// ClassCastException, which ends as Failed. addRequestProperty adds to a
					// header rather than replacing it, so a Content-Type header given here is sent
					// alongside the one set above.
					NameValuePair pair = (NameValuePair) header;
					connection.addRequestProperty(pair.getName(), pair.getValue());
				}
			}
			if (method == HttpMethod.POST || method == HttpMethod.PUT) {
				// Fixed-length streaming needs the byte count in advance, so the payload is
				// encoded first. A null payload sends an empty body of length 0.
				byte[] body = request.getPayload() == null ? new byte[0] : request.getPayload().getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = connection.getResponseCode();
			// The status is set before the body is read; an I/O error while reading replaces it
			// with NetworkError.
			response.setStatus(toResultCode(code));
			// For codes of 400 and above the body is in the error stream, which may be null;
			// readAll then returns an empty array.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] data = readAll(in);
			response.setData(data);
			response.setMessage(new String(data, "UTF-8"));
		} catch (SocketTimeoutException e) {
			ErrorLogger.log(e);
			response.setStatus(ResultCode.Timeout);
		} catch (IOException e) {
			ErrorLogger.log(e);
			response.setStatus(ResultCode.NetworkError);
		} catch (Exception e) {
			ErrorLogger.logException(e);
			response.setStatus(ResultCode.Failed);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	/**
	 * Any 2xx code gives Succeed, and 400, 401, 403, 404 and 409 get their own codes. Anything
	 * else of 500 or more gives InternalError, so 503 is InternalError. Anything else below 500
	 * gives Failed, so 302 and 405 are both Failed.
	 */
	private static ResultCode toResultCode(int code) {
		if (code >= 200 && code < 300) {
			return ResultCode.Succeed;
		}
		switch (code) {
		case 400:
			return ResultCode.BadRequest;
		case 401:
			return ResultCode.UnAuthorized;
		case 403:
			return ResultCode.Forbidden;
		case 404:
			return ResultCode.NotFound;
		case 409:
			return ResultCode.Conflict;
		default:
			return code >= 500 ? ResultCode.InternalError : ResultCode.Failed;
		}
	}

	/**
	 * Reads in 4096-byte chunks until end of stream and always closes the stream, even when a read
	 * throws.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in == null) {
			return buffer.toByteArray();
		}
		try {
			byte[] chunk = new byte[4096];
			int count;
			while ((count = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}
		} finally {
			in.close();
		}
		return buffer.toByteArray();
	}
}
