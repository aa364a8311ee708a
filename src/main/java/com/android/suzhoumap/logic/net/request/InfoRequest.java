/*
 * Turns the body of an info HTTP response into a SessionData, choosing how to parse it by the
 * task's request id. The target address is read from the "url" param. Ids 29, 63, 66 and 80 hand
 * the raw text to a parser's static method. The other matched ids parse inline with org.json: they
 * copy success and errorCode, then copy one or two nested objects into models that are stored on
 * the SessionData. On the inline paths, a body that fails to parse is logged and a SessionData is
 * still returned; an unmatched id returns null.
 */
package com.android.suzhoumap.logic.net.request;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.ActivityBgInfo;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.logic.info.model.AnnouncementInfo;
import com.android.suzhoumap.logic.info.model.MessageInfo;
import com.android.suzhoumap.logic.info.model.WeatherInfo;
import com.android.suzhoumap.logic.info.parser.ActionItemParser;
import com.android.suzhoumap.logic.info.parser.ActivityInfoParser;
import com.android.suzhoumap.logic.info.parser.AdInfoParser;
import com.android.suzhoumap.logic.info.parser.AdInfoResponseParser;
import com.android.suzhoumap.logic.info.parser.AnnouncementInfoParser;
import com.android.suzhoumap.logic.info.parser.MessageInfoParser;
import com.android.suzhoumap.logic.info.parser.MessageParser;
import com.android.suzhoumap.logic.info.parser.RegionParser;
import com.android.suzhoumap.logic.info.parser.SplashInfoHandler;
import com.android.suzhoumap.logic.info.parser.WeatherInfoParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息推送请求
 */
public final class InfoRequest extends HttpRequestTask {
	// 区域信息示例数据
	String sampleRegionResponse = "{\"regionInfo\":[{\"region\":\"\u82cf\u5dde\u5e02\",\"id\":\"S00\",\"pid\":\"B79FDE295DCD424984D77948A4AEE035\",\"updateTime\":1408291200010},{\"region\":\"\u6606\u5c71\u5e02\",\"id\":\"K\",\"pid\":\"DD7F356D89B845D1A1FEE97D7E2E0BD8\",\"updateTime\":1408291200000},{\"region\":\"\u5434\u6c5f\u533a\",\"id\":\"S08\",\"pid\":\"F06BC7C9F02B4F9EAEA4F3B287398251\",\"updateTime\":1408291200000}],\"success\":true}";
	String sampleRegionResponseExtended = "{\"regionInfo\":[{\"region\":\"\u82cf\u5dde\u5e02\",\"id\":\"S\",\"pid\":\"B79FDE295DCD424984D77948A4AEE035\",\"updateTime\":1408291200000},{\"region\":\"\u6606\u5c71\u5e02\",\"id\":\"K\",\"pid\":\"DD7F356D89B845D1A1FEE97D7E2E0BD8\",\"updateTime\":1408291200000},{\"region\":\"\u5434\u6c5f\u533a\",\"id\":\"S08\",\"pid\":\"F06BC7C9F02B4F9EAEA4F3B287398251\",\"updateTime\":1408291200000},{\"region\":\"\u5317\u4eac\u533a\",\"id\":\"b08\",\"pid\":\"asdfsadfasdfasdfasdfsdf\",\"updateTime\":1408291200000}],\"success\":true}";

	@Override
	public String getUrl() {
		// The caller must put the target address under "url" in the params before the task runs; a
		// value there that is not a String fails this cast with ClassCastException.
		return (String)getParams().get("url");
	}

	@Override
	public String getPayload() {
		return null;
	}

	@Override
	public Object parseResponse(String response) {
		// Stays null for any request id the switch does not match, and that null is what the
		// method returns.
		SessionData data = null;

		switch (getRequestId()) {
		// Ids 29, 63 and 80 set an empty list on data before passing the body to a parser's static
		// method; id 66 passes it with no list set.
		case 29:
			data = new SessionData();
			data.setStations(new ArrayList<>());
			new AdInfoParser();
			AdInfoParser.parseJson(data, response);
			break;

		// 广告图片信息
		case 30:
			data = new SessionData();
			new AdInfoResponseParser();
			try {
				// If the body is not a JSON object this throws, so every setter below is skipped;
				// the catch logs it and the new SessionData is still returned. A missing success
				// reads as false and a missing errorCode as an empty string, which setOrderId
				// stores.
				JSONObject json = new JSONObject(response);
				// 解析返回参数
				data.setReady(json.optBoolean("success"));
				data.setOrderId(json.optString("errorCode"));

				// optJSONObject yields null when adInfo is absent or not an object, and extra
				// is then left unset.
				JSONObject adinfo = json.optJSONObject("adInfo");
				if(adinfo != null) {
					AdInfo info = new AdInfo();
					info.setId(adinfo.optString("id"));
					info.setDownloadUrl(adinfo.optString("downloadUrl"));
					info.setUpdateDate(adinfo.optLong("updateDate"));
					info.setJumpUrl(adinfo.optString("jumpUrl"));
					info.setRemark(adinfo.optString("remark"));
					info.setPriority(adinfo.optInt("priority"));
					info.setLocalPath(adinfo.optString("localPath"));
					// optDouble gives NaN for a missing or non-numeric picVersion, while optInt
					// and optLong above give 0; enabled, expired and title are never set on this
					// path.
					info.setPicVersion(adinfo.optDouble("picVersion"));
					data.setExtra(info);
				}

			} catch (JSONException e) {
				ErrorLogger.logException(e);
			}
			break;

		// 公告信息
		case 32:
			data = new SessionData();
			// Set before parsing, so the announcement object exists even when the body fails to
			// parse or announcementInfo is absent; its fields then keep their defaults.
			data.setLineInfo(new AnnouncementInfo());
			new AnnouncementInfoParser();
			try {
				JSONObject json = new JSONObject(response);
				// 解析返回参数
				 data.setReady(json.optBoolean("success"));
				 data.setOrderId(json.optString("errorCode"));
				 // type is not read here, so the announcement's type stays 0.
				 JSONObject announcementInfo = json.optJSONObject("announcementInfo");
				 if(announcementInfo != null) {
					 data.getLineInfo().setContent(announcementInfo.optString("content"));
					 data.getLineInfo().setId(announcementInfo.optString("id"));
					 data.getLineInfo().setJumpUrl(announcementInfo.optString("jumpUrl"));
					 data.getLineInfo().setStartDate(announcementInfo.optLong("startDate"));
					 data.getLineInfo().setEndDate(announcementInfo.optLong("endDate"));
				 }

			} catch (JSONException e) {
				ErrorLogger.logException(e);
			}
			break;

		// 闪屏图片与活动背景图片
		case 61:
			data = new SessionData();
			new SplashInfoHandler();
			try {
				JSONObject json = new JSONObject(response);
				// 解析返回参数
				 data.setReady(json.optBoolean("success"));
				 data.setOrderId(json.optString("errorCode"));

				 // The splash image goes into extra and the activity background into busStop.
				 // Either one stays unset when its object is absent.
				 JSONObject splashInfo = json.optJSONObject("splashInfo");
				 if(splashInfo != null) {
					 // Only id and downloadUrl are copied, so the other fields keep Java defaults;
					 // picVersion is 0.0 here, not the NaN the adInfo path gives for a missing
					 // key.
					 AdInfo info = new AdInfo();
					 info.setId(splashInfo.optString("id"));
					 info.setDownloadUrl(splashInfo.optString("downloadUrl"));
					 data.setExtra(info);
				 }

				 JSONObject activityInfo = json.optJSONObject("activityBgInfo");
				 if(activityInfo != null) {
					 ActivityBgInfo info = new ActivityBgInfo();
					 info.setId(activityInfo.optString("id"));
					 info.setDownloadUrl(activityInfo.optString("downloadUrl"));
					 data.setBusStop(info);
				 }

			} catch (JSONException e) {
				ErrorLogger.logException(e);
			}
			break;

		case 63:
			data = new SessionData();
			data.setStations(new ArrayList<>());
			new ActionItemParser();
			ActionItemParser.parse(data, response);
			break;

		case 66:
			data = new SessionData();
			new MessageParser();
			MessageParser.parse(data, response);
			break;

		// 提示消息
		case 67:
			data = new SessionData();
			new MessageInfoParser();
			try {
				JSONObject json = new JSONObject(response);
				// 解析返回参数
				 data.setReady(json.optBoolean("success"));
				 data.setOrderId(json.optString("errorCode"));
				 // Read with optJSONObject, so a missing or non-object msgInfo leaves extra unset,
				 // and only ready and orderId carry the result.
				 JSONObject msgInfo = json.optJSONObject("msgInfo");
				 if(msgInfo != null) {
					 MessageInfo info = new MessageInfo();
					 info.setContent(msgInfo.optString("content"));
					 info.setJumpUrl(msgInfo.optString("jumpUrl"));
					 // The tip message is stored as extra.
					 data.setExtra(info);
				 }

			} catch (JSONException e) {
				ErrorLogger.logException(e);
			}
			break;

		// 天气信息
		case 68:
			data = new SessionData();
			new WeatherInfoParser();
			try {
				JSONObject json = new JSONObject(response);
				// 解析返回参数
				 data.setReady(json.optBoolean("success"));
				 data.setOrderId(json.optString("errorCode"));
				 // When weatherInfo is absent, extra stays unset; when it is present but lacks a
				 // key, that WeatherInfo field holds an empty string.
				 JSONObject weatherInfo = json.optJSONObject("weatherInfo");
				 if(weatherInfo != null) {
					 WeatherInfo info = new WeatherInfo();
					 info.setAqi(weatherInfo.optString("aqi"));
					 info.setQuality(weatherInfo.optString("quality"));
					 info.setTodayTemp(weatherInfo.optString("todayTemp"));
					 data.setExtra(info);
				 }

			} catch (JSONException e) {
				ErrorLogger.logException(e);
			}
			break;

		//活动状态判定，判定活动是否过期
		case 70:
			data = new SessionData();
			new ActivityInfoParser();
			try {
				JSONObject json = new JSONObject(response);
				// 解析返回参数
				data.setReady(json.optBoolean("success"));
				data.setOrderId(json.optString("errorCode"));
				JSONObject activityInfo = json.optJSONObject("activityInfo");
				if(activityInfo != null) {
					// isExpired is stored through setCancelable and reads false when the key is
					// missing; if activityInfo itself is absent, setCancelable is not called here
					// at all.
					data.setCancelable(activityInfo.optBoolean("isExpired"));
				}

			} catch (JSONException e) {
				ErrorLogger.logException(e);
			}
			break;

		case 80:
			data = new SessionData();
			data.setOptions(new ArrayList<>());
			new RegionParser();
			RegionParser.parse(data, response);
			break;
		default:
		}

		// Each inline path sets ready and orderId before the nested object, so a body with success
		// but no nested object still yields both of them.
		return data;
	}
}
