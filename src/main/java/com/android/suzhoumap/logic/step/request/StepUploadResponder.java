/*
 * Handles the replies to step upload (81) and step history (82) requests, and starts the history
 * request. History results and failures reach the UI as messages. A successful upload sends no
 * message and instead calls markUploaded, which closes the read-then-mark cycle that StepRequest's
 * payload opened.
 */
package com.android.suzhoumap.logic.step.request;

import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.step.db.StepDatabase;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/** 处理步行记录上传与历史请求的响应 */
public final class StepUploadResponder extends MessageSender implements ResponseListener
{
	
	@Override
	public void onResponse(int requestId, HttpResponse response)
	{
		// A network failure sends 2159 with -100 whatever the id, and the switch below still runs
		// and sends its own failure message.
		if (response.getStatus() == ResultCode.NetworkUnavailable)
			sendMessage(2159, -100);
		
		SessionData data = (SessionData) response.getResult();
		switch (requestId)
		{
		case 81: // 上传步行记录
			// A successful, ready upload marks the rows it sent uploaded and sends no message. Failure
			// sends 2157 with the server's errorCode if the reply parsed, and empty otherwise.
			if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady())
			{
				StepDatabase.getInstance().markUploaded();	
			}
			else if (response.getStatus() == ResultCode.Succeed && data != null && !data.isReady())
				sendMessage(2157, data.getOrderId());
			else
				sendEmpty(2157);
			break;

		case 82: // 请求历史步行记录
			if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady())
				sendMessage(2158, data.getPois());
			else if (response.getStatus() == ResultCode.Succeed && data != null && !data.isReady())
				sendMessage(2159, data.getOrderId());
			else
				sendEmpty(2159);
			break;
		}
	}

	/** 请求当前用户的历史步行记录 (the signed url carries the account phone) */
	public void load()
	{
		// No query parameters are added here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("url", AppUtil2.buildSignedUrl("http://api2.transit.example/cmcc139/move/history", params));
		// Id 82 makes StepRequest use GET and parse the reply into a fresh pois list.
		new StepRequest().resend(this, 82, args);
	}
}
