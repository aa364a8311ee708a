/*
 * Fetches the detail of one taxi order off the UI thread and copies it into the detail activity.
 * sendReply must run before execute, because it writes the signed POST URL for the given orderGuid
 * into the activity's requestHelper, which doInBackground then sends through HttpClient2. A
 * successful response is parsed into a fresh SessionData. The resulting TaxiStatus goes to
 * onPostExecute, which hides the loading view, builds a ServiceRecord on the activity and then
 * calls its initTitleBar, initButtons and fillOrderInfo.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.os.AsyncTask;
import android.view.View;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpClient2;
import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.model.TaxiInfo;
import com.android.suzhoumap.logic.taxi.model.TaxiStatus;
import com.android.suzhoumap.logic.taxi.parser.TaxiDetailParser;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class TaxiOrderReplyTask extends AsyncTask<Object, Integer, Object> {

	final MyOrderFormDetailActivity activity;

	TaxiOrderReplyTask(MyOrderFormDetailActivity activity) {
		this.activity = activity;

	}

	/**
	 * Sets up the activity's request for the reply to the given order.
	 */
	public final void sendReply(String orderGuid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderGuid", orderGuid));
		String url = AppUtil2.buildSignedUrl(
				"http://api2.transit-service.example/cmcc139/taxiv2/order/reply", params);
		this.activity.requestHelper.setUrl(url);
		this.activity.requestHelper.setMethod(HttpMethod.POST);
		this.activity.requestHelper.clearFlag();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		TaxiDetailParser parser = new TaxiDetailParser();
		HttpResponse response = HttpClient2
				.execute(this.activity.requestHelper);
		if (response.getStatus() == ResultCode.Succeed) {
			SessionData data = new SessionData();
			TaxiStatus taxi = new TaxiStatus();
			data.setTaxiOrder(taxi);
			parser.parseTaxiDetail(data, response.getMessage());
			// A parsed reply that leaves the session data not ready also yields null, just like a
			// failed request, so the activity only sees the loading view disappear.
			if (data.isReady()) {
				ErrorLogger.clear();
				return data.getTaxiOrder();
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		TaxiStatus taxi = (TaxiStatus) result;
		this.activity.loadingView.setVisibility(View.GONE);
		// the request failed, there is nothing to show
		if (taxi == null) {
			return;
		}
		TaxiInfo taxiInfo = taxi.getTaxiInfo();
		// The record's fields are filled from the TaxiInfo and TaxiStatus getters exactly as
		// mapped below, and the activity's own taxiOrderGuid supplies the id.
		this.activity.taxiOrder = new ServiceRecord();
		this.activity.taxiOrder.setAddress(taxiInfo.getDriverName());
		this.activity.taxiOrder.setReason(taxiInfo.getTaxiSim());
		this.activity.taxiOrder.setDescription(taxiInfo.getTaxiCard());

		// accountId must hold a decimal long, since Long.parseLong throws on anything else,
		// including null.
		this.activity.taxiOrder.setTime(Long.parseLong(taxi.getAccountId()));
		this.activity.taxiOrder.setId(this.activity.taxiOrderGuid);
		this.activity.taxiOrder.setPhone(taxi.getToken());
		this.activity.taxiOrder.setEnabled(taxi.getLoggedIn());
		// These three calls come only after taxiOrder has been replaced.
		this.activity.initTitleBar();
		this.activity.initButtons();
		this.activity.fillOrderInfo();
	}
}
