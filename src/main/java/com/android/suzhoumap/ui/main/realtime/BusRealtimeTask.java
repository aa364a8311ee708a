/*
 * Background task that fetches realtime arrivals for one bus stop and shows the nearest vehicle in
 * two TextViews. The work step copies stop code, '/'-separated line codes, stop guid and region id
 * from its String[] params into fields, requests a signed realtime URL, and selects one PathInfo
 * from the parsed stop list: the lowest cost among the requested lines, skipping the -1 and -2
 * markers. The final step turns that cost into status text and reads lineCodes from the field set
 * in the work step, so it relies on that step having run.
 */
package com.android.suzhoumap.ui.main.realtime;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.core.net.AcceptAllHostnameVerifier;
import com.android.suzhoumap.core.net.BackgroundTask;
import com.android.suzhoumap.core.net.TrustAllCertificates;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.bus.parse.BusRouteParser;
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
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.message.BasicNameValuePair;

public final class BusRealtimeTask extends BackgroundTask {

	public BusRealtimeTask(ProgressBar contentProgressBar, ProgressBar loadingProgressBar, TextView tvStatus, TextView tvStopsLeft) {
		this.contentProgress = contentProgressBar;
		this.loadingProgress = loadingProgressBar;
		this.statusView = tvStatus;
		this.stationsLeftView = tvStopsLeft;
	}


	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.contentProgress.setVisibility(View.GONE);
		this.loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object... params) {

		// params must be a String[] of at least four elements: stop code, line codes, stop guid,
		// region id.
		return loadRealtime((String[])params);

	}

	@Override
	protected final void onPostExecute(Object r) {

		PathInfo result = (PathInfo)r;
		super.onPostExecute(result);

		if (result != null) {
			boolean bIsLine = false;
			// True when exactly one line code was given; e.g. "1/2" splits into two parts and
			// gives false. With one line the start time is not shown.
			if (!AppUtil2.isEmpty(this.lineCodes)) {
				bIsLine = this.lineCodes.split("/").length == 1;
			}

			// Costs -1 and -2 are status markers rather than stop counts, and both clear the
			// stops-left text.
			if (result.getCost() == -1) {
				this.statusView.setText(":车辆待发");
				this.stationsLeftView.setText("");
			} else if (result.getCost() == -2) {
				this.statusView.setText(":无运营数据");
				this.stationsLeftView.setText("");
			} else {
				// Costs 0 and 1 both read as arriving now; e.g. cost 3 shows "还有3站", prefixed with
				// ':' when several lines were requested.
				if ((result.getCost() == 0) || (result.getCost() == 1)) {
					if (bIsLine) {
						this.statusView.setText("");
					} else {
						this.statusView.setText(result.getStartTime());
					}
					this.stationsLeftView.setText(":即将进站");
				} else {
					
					if (bIsLine) {
						this.statusView.setText("");
						this.stationsLeftView.setText("还有" + result.getCost() + "站");
					} else {
						this.statusView.setText(result.getStartTime());
						this.stationsLeftView.setText(":还有" + result.getCost() + "站");
					}
				}

			}
		} else {
			// null covers network errors, non-200 status, a parser result not ready, and no
			// matching line.
			this.statusView.setText(":暂无实时信息");
			this.stationsLeftView.setText("");
		}
		
		// Runs in every case so the loading spinner is always hidden at the end.
		contentProgress.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
	}

	private ProgressBar contentProgress;
	private ProgressBar loadingProgress;
	private TextView statusView;
	private TextView stationsLeftView;

	/**
	 * Filled by loadRealtime from the task params; lineCodes is read again in parseRealtime and
	 * onPostExecute.
	 */
	private String stopCode = null;
	private String lineCodes = null;
	private String stopGuid = null;
	private String regionId = null;


	private PathInfo loadRealtime(String[] params) {

		stopCode = params[0];
		lineCodes = params[1];
		stopGuid = params[2];
		regionId = params[3];

		// The spinner is tagged with the stop guid, not the stop code.
		loadingProgress.setTag(stopGuid);

		byte[] buffer = new byte[1024];

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			List list = new ArrayList();
			list.add(new BasicNameValuePair("scode", stopCode));
			list.add(new BasicNameValuePair("sguid", stopGuid));
			list.add(new BasicNameValuePair("regionId", regionId));
			// Only stop code, guid and region id are sent; lineCodes is used solely to filter the
			// reply.
			String urlAll = AppUtil2.buildSignedUrl("http://service.transit.example/api/bus/realtime/line", list);

			URL localURL = new URL(urlAll);
			HttpURLConnection httpCon = null;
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

			httpCon.setRequestMethod("GET");
			httpCon.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			int code = httpCon.getResponseCode();

			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = httpCon.getInputStream();
				try {
					for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
						baos.write(buffer, 0, n);
					}
				} finally {
					// This finally, and so this disconnect, is reached only on a 200 response.
					in.close();
					httpCon.disconnect();
				}
				byte[] data = baos.toByteArray();
				String datumJsonString = new String(data, "UTF-8");
				
				// The whole body is decoded at once, so multibyte characters split across reads
				// stay intact.
				return parseRealtime(datumJsonString);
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

	/**
	 * Returns null when the parser leaves res not ready; otherwise the selected PathInfo, which
	 * can still be null.
	 */
	private PathInfo parseRealtime(String datumJsonString) {

		SessionData res = new SessionData();


		// BusRouteParser fills this StationDetail, whose stop list is searched below.
		res.setVehicleInfo(new StationDetail());
		BusRouteParser busStopListParser = new BusRouteParser();
		busStopListParser.parseRouteLines(res, datumJsonString);

		if (res.isReady()) {
			Object stationInfo = res.getVehicleInfo();
			List segmentList1 = new ArrayList();

			if (stationInfo != null) {
				List stopInfoList = ((StationDetail)stationInfo).getStops();

				// For each requested line, keeps the first stop entry whose getStartStop equals
				// the line code, so each line adds at most one entry and order follows lineCodes.
				if (!AppUtil2.isEmpty(lineCodes)) {
					String opLines[] = lineCodes.split("/");
					for (int len = 0; len < opLines.length; len++) {

						String opline = opLines[len];

						for (PathInfo localSegment5 : (List<PathInfo>) stopInfoList) {
							if (opline.equals(localSegment5.getStartStop())) {
								segmentList1.add(localSegment5);
								break;
							}
						}
					}
				}
			}

			PathInfo segment1 = null;
			// Starting at 100 means costs of 100 or more never win; e.g. costs 5, 2, 7 select cost
			// 2, and on a tie the earlier line stays because only a strictly smaller cost replaces
			// it.
			int minCost = 100;

			Object seql2 = segmentList1.iterator();

			while (((Iterator) seql2).hasNext()) {
				PathInfo localSegment3 = (PathInfo) ((Iterator) seql2).next();
				if ((localSegment3.getCost() != -1)
						&& (localSegment3.getCost() != -2)) {
					int cost = localSegment3.getCost();
					if (minCost > cost) {
						segment1 = localSegment3;
						minCost = cost;
					}
				}

			}

			// When no entry was picked, this pass assigns segment1 to each matched entry in turn,
			// ending on the last one, whose -1 or -2 cost onPostExecute shows as a status; with no
			// matches it stays null.
			if (segment1 == null) {
				// 如果没有，而且该站点无运营数据
				seql2 = segmentList1.iterator();
				while (((Iterator) seql2).hasNext()) {
					PathInfo segment = (PathInfo) ((Iterator) seql2).next();
					if ((segment.getCost() == -1) //车辆待发
							&& (segment.getCost() == -2))//无运营数据
						continue;
					segment1 = segment;
				}
			}

			return segment1;
		}


		return null;
	}


}
