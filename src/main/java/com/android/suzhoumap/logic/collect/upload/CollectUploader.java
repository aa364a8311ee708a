/*
 * Sends favourite changes to the collect service and stores the favourites it returns.
 * uploadCollect and cancelCollect hand a signed URL and the JSON text to a CollectRequest, with
 * this object as its listener. onResponse acts only on the reply to request 87: it writes that
 * reply's lines, stands and bikes through the DAO singletons, then notifies a content URI so its
 * observers reload.
 */
package com.android.suzhoumap.logic.collect.upload;

import android.net.Uri;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.collect.model.Bike;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.BikeDao;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Syncs the logged user's favourites with the collect service: uploadCollect / cancelCollect
 * send one CollectJson, and the reply to the collect search (request 87, sent after login) is
 * stored locally as synced rows (flag 1).
 */
public final class CollectUploader extends MessageSender implements ResponseListener {

	public final void uploadCollect(String json) {
		send(88, "http://api.transit.example/cmcc139/collect/upload", json);
	}

	public final void cancelCollect(String json) {
		send(89, "http://api.transit.example/cmcc139/collect/cancel", json);
	}

	/**
	 * CollectRequest reads back the "url" and "json" keys of this map, so the key names must
	 * match; the URL is signed with an empty extra parameter list.
	 */
	private void send(int requestId, String url, String json) {
		HashMap map = new HashMap();
		map.put("url", AppUtil2.buildSignedUrl(url, new ArrayList()));
		map.put("json", json);
		new CollectRequest().resend(this, requestId, map);
	}

	@Override
	public final void onResponse(int requestId, HttpResponse response) {
		// Replies to requests 88 and 89, and failed replies, are dropped here.
		if (requestId != 87 || response.getStatus() != ResultCode.Succeed) {
			return;
		}
		SessionData data = (SessionData) response.getResult();
		// A null result, or one not marked ready, stores nothing and sends no change notice.
		if (data == null || !data.isReady()) {
			return;
		}
		List lines = (List) data.getCache().get("line");
		if (lines != null) {
			for (Object o : lines) {
				Line line = (Line) o;
				line.setSequence(1);
				LineDao.getInstance().insertLine(line);
			}
		}
		List stands = (List) data.getCache().get("stand");
		if (stands != null) {
			for (Object o : stands) {
				Stand stand = (Stand) o;
				stand.setCapacity(1);
				stand.setPhone("0");
				StationDao.getInstance().saveStation(stand);
			}
		}
		List bikes = (List) data.getCache().get("bike");
		if (bikes != null) {
			for (Object o : bikes) {
				Bike bike = (Bike) o;
				// A bike whose address is already saved is skipped, so repeated syncs do not
				// duplicate it.
				if (!BikeDao.getInstance().hasBike(bike.getAddress())) {
					bike.setCount(1);
					bike.setUpdateTime(System.currentTimeMillis());
					BikeDao.getInstance().saveBike(bike);
				}
			}
		}
		// Sent whenever a ready reply arrives, even if every list was missing.
		AppDroid.getInstance().getContentResolver()
				.notifyChange(Uri.parse("content://com.android.suzhoumap/refresh/FH"), null);
	}
}
