/*
 * Entry point for an incoming link. When the URI has at least two path segments, it opens
 * AdvertActivity on a web page built from the second segment and the saved city id, then finishes.
 */
package com.android.suzhoumap.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.net.URISyntaxException;
import java.util.List;

public class SchemeActivity extends  BasicActivity
{
	protected final void initLogic()
	{
		
	}
	
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Uri data = getIntent().getData();
		// With no data, or fewer than two segments, nothing is started and the activity stays
		// open.
		if (null != data && data.getPathSegments().size() > 1)
		{
			List segments = data.getPathSegments();
			segments.get(0);
			// The second path segment names the activity page to open
			String activityId = (String)segments.get(1);
			try
			{
				Intent intent = Intent.parseUri("#Intent;component=com.android.suzhoumap/.ui.main.AdvertActivity;end", 0);
				// The id is URI-encoded so reserved characters stay inside the path. A missing
				// city_id gives an empty regionId.
				intent.putExtra("intent_url", "http://wap.busportal.example/bus/activity/" + Uri.encode(activityId) + "?regionId=" + SharedPrefsDb.getInstance().getString("city_id", ""));
				startActivity(intent);
				finish();
			}
			catch (URISyntaxException e)
			{
				// If the intent string fails to parse, the error is only printed and the activity
				// is not finished.
				e.printStackTrace();
			}
		}
	}
}
