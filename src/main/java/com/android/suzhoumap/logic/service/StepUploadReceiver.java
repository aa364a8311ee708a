/*
 * Reacts to the step-upload broadcast by checking the step database for pending rows and, if any
 * exist, sending one upload request through StepRequest, with a StepUploadResponder handling the
 * reply.
 */
package com.android.suzhoumap.logic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.step.db.StepDatabase;
import com.android.suzhoumap.logic.step.request.StepRequest;
import com.android.suzhoumap.logic.step.request.StepUploadResponder;
import com.android.suzhoumap.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 上传步数广播接收
 */
final class StepUploadReceiver extends BroadcastReceiver
{
	final Service139cx service;

	StepUploadReceiver(Service139cx service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if ("com.android.suzhoumap.STEP_RECEIVER".equals(intent.getAction()))
		{
			//查看数据库 有多少要上传的
			StepDatabase stepDatabase = StepDatabase.getInstance();
			// The list only gates the request: args carries just the url, built from an empty
			// parameter list, and nothing is sent when the list is null or empty.
			List<?> stepList = stepDatabase.getPendingSteps();
			if (stepList != null && stepList.size() > 0)
			{
				StepUploadResponder stepUploadResponder = new StepUploadResponder();
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				HashMap<String, Object> args = new HashMap<String, Object>();
				args.put("url", UrlUtil.buildUrl("http://api2.transit.example/cmcc139/move/upload", params));

				StepRequest stepRequest = new StepRequest();
				stepRequest.resend(stepUploadResponder, 81, args);
			}
		}


	}
}
