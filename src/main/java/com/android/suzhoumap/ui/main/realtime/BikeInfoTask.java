/*
 * Background task that loads one bike station's counts and shows them in two TextViews. Before the
 * work it swaps the content spinner for the loading spinner. The work step tags the loading
 * spinner with the station id, requests a signed URL and parses the JSON body through
 * BikeInfoParser into a list. The final step writes the first entry's available and parked counts,
 * clamping negatives to 0, then restores both spinners on success and failure alike.
 */
package com.android.suzhoumap.ui.main.realtime;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.core.net.AcceptAllHostnameVerifier;
import com.android.suzhoumap.core.net.BackgroundTask;
import com.android.suzhoumap.core.net.TrustAllCertificates;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.parse.BikeInfoParser;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.util.AppUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class BikeInfoTask extends BackgroundTask {

	/**
	 * The count views are passed in the order available, then total.
	 */
	public BikeInfoTask(ProgressBar progressBar, ProgressBar loadingProgressBar, TextView tvAvaliableBikes, TextView tvTotalBikes) {
		this.contentProgress = progressBar;
		this.loadingProgress = loadingProgressBar;
		this.availableCountView = tvAvaliableBikes;
		this.totalCountView = tvTotalBikes;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.contentProgress.setVisibility(View.GONE);
		this.loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object... params) {

		// The params array must be a String[] whose first element is the station id; any other
		// array type throws ClassCastException.
		String id = ((String[])params)[0];
		loadingProgress.setTag(id);
		return fetchBikeInfo(id);

	}

	@Override
	protected final void onPostExecute(Object result) {
		List bikes = (List)result;
		super.onPostExecute(bikes);

		// null means a failed fetch or a non-200 status; the count views then keep their previous
		// text.
		if(bikes != null ){
			int available = ((BikeInfo)bikes.get(0)).getAvailBikeCount();
			// Negative counts are shown as 0; e.g. -1 shows "0".
			if(available < 0)
				availableCountView.setText(String.valueOf(0));
			else	
				availableCountView.setText(String.valueOf(available));
			
			int total = ((BikeInfo)bikes.get(0)).getParkBikeCount();
			if(total < 0)
				totalCountView.setText(String.valueOf(0));
			else
				totalCountView.setText(String.valueOf(total));
		}
		// Runs on both success and failure, so the loading spinner does not stay visible after the
		// task ends.
		contentProgress.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
	}

	private ProgressBar contentProgress;
	private ProgressBar loadingProgress;
	private TextView totalCountView;
	private TextView availableCountView;

	/**
	 * Returns the parsed list, or null for a non-200 status or any of the caught exceptions; other
	 * runtime exceptions propagate.
	 */
	private static List fetchBikeInfo(String id) {
		byte[] buffer = new byte[1024];
		SessionData res = new SessionData();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			String urlBase = (new StringBuilder()).append("http://service.transit.example/api/bike/bikeId/").append(id).toString();
			// The id is already in the path, so no query pairs are passed to the signer.
			String urlAll = AppUtil2.buildSignedUrl(urlBase, new ArrayList());

			java.net.URL localURL = new java.net.URL(urlAll);
			HttpURLConnection httpCon = null;
			// HTTPS handling is chosen only by the prefix of the signed URL; it installs a TLS
			// socket factory and hostname verifier on the connection.
			boolean bSSL = urlAll.startsWith("https");
			if (bSSL) {

				TrustManager[] trustManagers = new TrustManager[] { new TrustAllCertificates() };
				HostnameVerifier hv = new AcceptAllHostnameVerifier();
				SecureRandom rand = new SecureRandom();
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, trustManagers, rand);

				httpCon = (HttpsURLConnection) localURL.openConnection();
				((HttpsURLConnection) httpCon).setSSLSocketFactory(sslContext.getSocketFactory());
				((HttpsURLConnection) httpCon).setHostnameVerifier(hv);
			} else {
				httpCon = (HttpURLConnection) localURL.openConnection();
			}

			try {
			httpCon.setRequestMethod("GET");
			httpCon.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			int code = httpCon.getResponseCode();

			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = httpCon.getInputStream();
				try {
				// Collects the whole body in 1024-byte chunks before decoding, so UTF-8 characters
				// split across chunks decode correctly.
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					baos.write(buffer, 0, n);
				}
				} finally {
					in.close();
				}
				byte[] data = baos.toByteArray();
				String datumJsonString = new String(data, "UTF-8");

				// BikeInfoParser writes into the segments list set on res, and that same list is
				// returned.
				res.setSegments(new ArrayList());
				BikeInfoParser stationDetailParser = new BikeInfoParser();
				stationDetailParser.parseJson(res, datumJsonString);

				return res.getSegments();
			}
			} finally {
				// Disconnects once the connection is open, for non-200 replies and read errors as
				// well.
				httpCon.disconnect();
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
