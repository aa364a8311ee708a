/*
 * Uploads each not-yet-uploaded traffic statistics record when a broadcast arrives and the network
 * is available, one UploadTask per record, all sharing a single StatsUploadLogic to handle the
 * replies.
 */
package com.android.suzhoumap.logic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.stats.db.DailyStatsStore;
import com.android.suzhoumap.logic.stats.model.TrafficRecord;
import com.android.suzhoumap.logic.stats.session.UploadTask;
import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 统计数据上传广播接收器
 */
final class TrafficUploadReceiver extends BroadcastReceiver
{
	final Service139cx service;

	TrafficUploadReceiver(Service139cx service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Holds the service's shared lock while querying and queuing uploads, so this work is
		// serialized against other code that locks the same object.
		synchronized (service.lock)
		{
			// Without a network, nothing is queried or sent.
			if (Service139cx.isNetworkAvailable(context))
			{
				StatsUploadLogic uploadLogic = new StatsUploadLogic();

				List<TrafficRecord> trafficDataList = DailyStatsStore.getInstance().queryUnuploaded();

				for (final TrafficRecord trafficData : trafficDataList)
				{
					UploadTask requestJob = new UploadTask();

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("createDate", String.valueOf(trafficData.getCreateDate())));
					params.add(new BasicNameValuePair("value", String.valueOf(trafficData.getValue())));
					params.add(new BasicNameValuePair("dataType", String.valueOf(trafficData.getDataType())));

					HashMap<String, Object> args = new HashMap<String, Object>();
					args.put("url", UrlUtil.buildUrl("http://api2.transit.example/log/upload/traffic", params));
					// Each record's fields go into the query string, while its record id travels
					// separately in args next to the url.
					args.put("id", trafficData.getRecordId());

					requestJob.resend(uploadLogic, 1, args);
				}
			}
		}
	}

}
