/*
 * Launch screen that shows a splash image, fires several startup requests and, after three
 * seconds, lets SplashTimerTask pick the next screen. initLogic creates the three logic objects
 * and gives each this activity's handler; onHandlerMessage reacts to the message codes that reach
 * it. activityPending is shared state: onCreate sets it when a first-run request is sent,
 * onHandlerMessage clears it on any of four codes, and SplashTimerTask polls it before leaving.
 * CacheCleanTask runs on a separate thread meanwhile.
 */
package com.android.suzhoumap.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.ImageView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.net.request.InfoRequest;
import com.android.suzhoumap.logic.net.request.MessageLogic;
import com.android.suzhoumap.logic.data.store.MusicTaskLoader;
import com.android.suzhoumap.logic.stats.db.DailyStatsStore;
import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.BitmapUtil;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BasicActivity
{
	@Override
	protected final void initLogic()
	{
		statsTracker = new StatsUploadLogic();
		statsTracker.setHandler(getHandler());
		dataStore = new MusicTaskLoader(getHandler());
		requestManager = new MessageLogic();
		requestManager.setHandler(getHandler());
	}

	private MusicTaskLoader dataStore;
	private MessageLogic requestManager;
	private StatsUploadLogic statsTracker;

	@Override
	protected void onCreate(Bundle bundle)
	{
		// After super.onCreate, this method uses requestManager and statsTracker, so initLogic
		// must have created them by then.
		super.onCreate(bundle);
		setContentView(R.layout.splash);
		// The saved splash id names a file <id>.img in the download folder; one fixed id skips the
		// custom image.
		String s = PrefsAccessor.getPrefs().getSplashPid();
		// Show a downloaded splash image unless the default one is configured
		if (!s.equals("7A2C8FFFE72449408B77221315125EEC") && Environment.getExternalStorageState().equals("mounted"))
		{
			File file = new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
					.getAbsolutePath()))).append("/139cx/download/").toString());
			File file2 = new File(file, (new StringBuilder(String.valueOf(s))).append(".img").toString());
			// The file is decoded once to check it and again to show it. A file that is missing or
			// fails to decode keeps the layout's own image.
			if (file2.exists() && BitmapUtil.decodeFile(file2.getPath()) != null)
				((ImageView)findViewById(R.id.splash_image)).setImageBitmap(BitmapUtil.decodeFile(file2.getPath()));
		}
		SharedPrefsDb.getInstance().putStringIfAbsent("channel", AppUtil2.getChannel());
		MessageLogic manager = requestManager;
		ArrayList arraylist = new ArrayList();
		HashMap hashmap = new HashMap();
		// The query URL is signed with an empty parameter list and sent with request code 80.
		hashmap.put("url", 
				AppUtil2.buildSignedUrl("http://api2.citytransit.example/api/poi/queryRegions",
						arraylist));
		InfoRequest localBVListRequest = new InfoRequest();
		localBVListRequest.resend(manager, 80, hashmap);
		DailyStatsStore.getInstance().syncToday();
		new MessageLogic().loadShareMessages();
		AppDroid.getInstance().resetLocation();
		// This request goes out only on a first launch with no stored user. The activityPending
		// flag makes SplashTimerTask wait until one of the reply codes clears it.
		if (PrefsAccessor.getPrefs().isFirstNavigate() && UserInfoDao.getInstance().loadUser() == null)
		{
			activityPending = true;
			MessageLogic manager1 = requestManager;
			ArrayList arraylist1 = new ArrayList();
			HashMap hashmap1 = new HashMap();
			hashmap1.put("url", 
					AppUtil2.buildSignedUrl((new StringBuilder(
							"http://api2.citytransit.example/cmcc139/activity/id/")).append("530c5e786f30bcd74cfedcf4").toString(), 
							arraylist1));
			InfoRequest localBVListRequest2 = new InfoRequest();
			localBVListRequest2.resend(manager1, 70, hashmap1);
		}
		// The wrapper runs SplashTimerTask once on the timer's thread after 3000 ms. It cancels
		// the timer in finally, so the timer thread ends even if the task throws.
		final Timer splashTimer = new Timer();
		final TimerTask splashTask = new SplashTimerTask(this);
		splashTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					splashTask.run();
				}
				finally
				{
					splashTimer.cancel();
				}
			}
		}, 3000L);
		statsTracker.checkVersion();
		(new Thread(new CacheCleanTask(this))).start();
		MessageLogic manager2 = requestManager;
		ArrayList arraylist2 = new ArrayList();
		HashMap hashmap2 = new HashMap();
		hashmap2.put(
				"url",
				AppUtil2.buildSignedUrl("http://api2.citytransit.example/cmcc139/query/splash", arraylist2));
		InfoRequest localBVListRequest3 = new InfoRequest();
		localBVListRequest3.resend(manager2, 61, hashmap2);
		// Push callback registration and installation saving run only above SDK level 8.
		if (android.os.Build.VERSION.SDK_INT > 8)
		{
			PushService.setDefaultPushCallback(this, SplashActivity.class);
			AVInstallation.getCurrentInstallation().saveInBackground();
			AVInstallation.getCurrentInstallation().getInstallationId();
		}
	}

	boolean activityPending;

	@Override
	protected final void onHandlerMessage(Message message)
	{
		super.onHandlerMessage(message);
		switch(message.what)
		{
		// Codes 2119 and 2133 only clear the flag. Code 2118 also stores the payload as AppDroid's
		// ad list, and 2132 stores a Boolean into AppDroid.locating, which GuideFinishListener
		// later reads.
		case 2119: 
		case 2133: 
			activityPending = false;
			break;

		case 2118: 
			activityPending = false;
			AppDroid.getInstance().adList = (List)message.obj;
			break;

		case 2132: 
			activityPending = false;
			AppDroid.getInstance().locating = (Boolean)message.obj;
			break;

		default:
			break;
		}
	}
}
