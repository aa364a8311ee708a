/*
 * Background task that fills AppDroid's params with share tips in two steps. First it parses the
 * cached share_msgs.xml from the app's files folder, or the bundled tips resource if that file is
 * absent. Then it POSTs to the tips endpoint and, if the parsed answer is ready, replaces params
 * with it and saves the raw response text for the next run. The cached file is read with
 * readAndParse, the resource with parseXml, and the network answer with parseJson, so the stored
 * text is the same body that parseJson accepted.
 */
package com.android.suzhoumap.logic.net.request;

import android.content.Context;
import android.os.AsyncTask;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpClient2;
import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequest;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.parser.TipsParser;
import com.android.suzhoumap.util.AppUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

final class ShareMsgLoader extends AsyncTask<Void, Void, Void> {
	final MessageLogic owner;

	ShareMsgLoader(MessageLogic owner) {
		this.owner = owner;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		{
			// 初始化分享的内容
			InputStream in = null;
			SessionData session = new SessionData();
			// The cached copy, once saved, takes priority over the bundled resource.
			if (new File(AppDroid.getInstance().getFilesDir(), "share_msgs.xml").exists()) {
				FileInputStream openFileInput = null;
				try {
					openFileInput = AppDroid.getInstance().getApplicationContext()
							.openFileInput("share_msgs.xml");
					new TipsParser();
					TipsParser.readAndParse(session, openFileInput);
				} catch (FileNotFoundException e) {
					ErrorLogger.log(e);
				} finally {
					if (openFileInput != null) {
						try {
							openFileInput.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				try {
					in = AppDroid.getInstance().getResources()
							.openRawResource(R.raw.tips);
					new TipsParser().parseXml(session, in);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Params are set from local data before the network call, so they hold values even if
			// the request fails.
			AppDroid.getInstance().params = (HashMap<String, Object>) session
					.getExtra();
		}
		{
			String path = "http://api.transit-info.example/portal/query/tips";
			final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			path = AppUtil2.buildSignedUrl(path, nvps);
			HttpRequest request = new HttpRequest();
			request.setUrl(path);
			request.setMethod(HttpMethod.POST);
			request.clearFlag();
			HttpResponse response = HttpClient2.execute(request);
			// On any status other than Succeed, or on a result that is not ready, the local values
			// from the first step are kept.
			if (response.getStatus() == ResultCode.Succeed) {
				SessionData data = new SessionData();
				new TipsParser();
				TipsParser.parseJson(data, response
						.getMessage());
				if (data.isReady()) {
					AppDroid.getInstance().params = (HashMap<String, Object>) data.getExtra();
					final File dest = new File(AppDroid.getInstance().getFilesDir(), "share_msgs.temp");
					FileOutputStream out = null;
					try {
						if (dest.exists()) {
							dest.deleteOnExit();
						} else {
							dest.createNewFile();
						}
						out = AppDroid.getInstance().getApplicationContext()
								.openFileOutput("share_msgs.temp", Context.MODE_WORLD_READABLE);
						// The text is written to a temp name and renamed to share_msgs.xml only
						// after the write succeeds, so a failed write leaves the old cache in
						// place.
						out.write(response.getMessage().getBytes());
						out.flush();
						dest.renameTo(new File(AppDroid.getInstance().getFilesDir(), "share_msgs.xml"));
					} catch (Exception e) {
						ErrorLogger.log(e);
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return null;
	}
}
