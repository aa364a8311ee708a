/*
 * Runs after the splash delay on the timer's thread and decides where the app goes next. On a
 * first launch it waits for SplashActivity's pending request, clears the first-run mark, may log a
 * stored user in again, and then opens the guide with the SplashActivity extra. Otherwise it opens
 * SlidingMainActivity directly. In both cases the splash activity is finished.
 */
package com.android.suzhoumap.ui;

import android.content.Intent;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.login.UserRequest;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

final class SplashTimerTask extends TimerTask
{

	SplashTimerTask(SplashActivity splashactivity)
	{
		super();
		activity = splashactivity;
	}

	public final void run()
	{
		if (PrefsAccessor.getPrefs().isFirstNavigate())
		{
			// Wait until the pending activity request has answered
			for (; activity.activityPending; )
				try
				{
					// Polls once a second. An interrupted sleep is logged and the loop continues.
					Thread.sleep(1000L);
				}
				catch (Exception exception)
				{
					ErrorLogger.log(exception);
				}

			PrefsAccessor.getPrefs().clearFirstNavigate();
			// The login step runs only when the version_code string resource equals "12".
			if (activity.getString(R.string.version_code).equals("12"))
			{
				UserInfo userinfo = UserInfoDao.getInstance().loadUser();
				// A stored user that has no user key is cleared locally, then logged in again with
				// the saved phone number and password.
				if (userinfo != null && AppUtil2.isEmpty(userinfo.getUserKey()))
				{
					UserInfoDao.getInstance().clearUser();
					UserRemoteApi userremoteapi = new UserRemoteApi();
					String s = userinfo.getPhone();
					String s1 = userinfo.getPassword();
					String s2 = userinfo.getAccountType();
					ArrayList arraylist = new ArrayList();
					arraylist.add(new BasicNameValuePair("phone", s));
					arraylist.add(new BasicNameValuePair("password", s1));
					HashMap hashmap = new HashMap();
					hashmap.put("phone", s);
					hashmap.put("password", s1);
					// Account type "139" selects one login endpoint. Every other value, including
					// null, selects the other.
					if ("139".equals(s2))
						hashmap.put("url", 
								AppUtil2.buildSignedUrl("http://api2.citytransit.example/cmcc139/auth/login/139",
										arraylist));
					else
						hashmap.put("url", 
								AppUtil2.buildSignedUrl("http://api2.citytransit.example/cmcc139/auth/login/cmcc",
										arraylist));
					// The phone number and password go both into the signed URL's parameters and
					// into the map sent with request code 74.
					new UserRequest().resend( userremoteapi, 74, hashmap);
				}
			}
			Intent intent = new Intent(activity, NavigateActivity.class);
			// This extra is what makes GuideFinishListener start the next screen when the guide
			// ends.
			intent.putExtra("SplashActivity", true);
			activity.startActivity(intent);
			activity.finish();
		} else
		{
			Intent intent1 = new Intent(activity, SlidingMainActivity.class);
			activity.startActivity(intent1);
			activity.finish();
		}
	}

	final SplashActivity activity;
}
