/*
 * Runs step requests. Id 81 posts the pending records from StepDatabase, and id 82 fetches the
 * history with GET. Building the id 81 payload calls getPendingSteps, which also records the keys
 * that markUploaded flags later. This way the rows sent and the rows marked are the same.
 */
package com.android.suzhoumap.logic.step.request;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.step.db.StepDatabase;
import com.android.suzhoumap.logic.step.json.StepJson;

import java.util.ArrayList;
import java.util.List;

public final class StepRequest extends HttpRequestTask
{

	@Override
	public String getUrl()
	{
		return (String) getParams().get("url");
	}

	@Override
	public String getPayload()
	{
		String payload = null;
		
		int reqId = getRequestId();
		switch (reqId)
		{
		case 81: // 上传步行记录
			// This call also takes a snapshot of the pending keys. Rows saved afterwards stay
			// pending until a later upload.
			List list = StepDatabase.getInstance().getPendingSteps();
			payload = StepJson.toJson(list);
			
			break;

		}
		
		return payload;
	}

	@Override
	public HttpMethod getMethod()
	{
		// Any id other than 81 is sent as GET.
		HttpMethod method = HttpMethod.GET;
		
		int reqId = getRequestId();
		switch (reqId)
		{
		case 81: // 上传步行记录
			method = HttpMethod.POST;
			break;
			
		case 82: // 获取步行历史
			method = HttpMethod.GET;
			break;
		}
		
		return method;
	}

	@Override
	public Object parseResponse(String content)
	{
		SessionData data = null;
		int reqId = getRequestId();
		
		switch (reqId)
		{
		// The upload reply is read only for success and errorCode, so no pois list is set here.
		case 81: // 上传步行数据
			data = new SessionData();
			StepJson.parseInto(data, content);	
			
			break;
		
		case 82: // 获取步行历史
			data = new SessionData();
			// parseInto appends the history records to this list, and StepUploadResponder sends it
			// with 2158.
			data.setPois(new ArrayList());
			StepJson.parseInto(data, content);
			
			break;
		}
		
		return data;
	}
}
