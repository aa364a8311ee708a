/*
 * Builds the main screen as a sliding menu with a menu view and a content view, and starts
 * statistics once a version is known. If a stats sender already exists, stats are sent at once;
 * otherwise a receiver for the CheckVersion broadcast is registered, and onDestroy removes it. If
 * no local version is stored and the app has none either, a version request is made and onCreate
 * returns early, leaving initStats to run on message 2048 or 2049.
 */
package com.android.suzhoumap.ui.main;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.stats.logic.StatsLogic;
import com.android.suzhoumap.logic.stats.model.StatsSender;
import com.android.suzhoumap.logic.version.logic.VersionLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.slidingmenu.scheme1.SlidingMenu;
import com.android.suzhoumap.util.PrefsHelper;
import com.android.suzhoumap.util.StringUtils;

public class MainActivity extends BasicActivity {

	private VersionLogic versionLogic;
	private StatsLogic statsLogic;
	/**
	 * When set, the next onResume clears it and sends stats once.
	 */
	boolean versionCheckPending;
	private VersionCheckReceiver versionReceiver;
	private SlidingMenu slidingMenu;
	private View menuView;
	private View contentView;
	
	/**
	 * 发送统计信息
	 */
	final void reportStats() {
		// Does nothing when no stats sender exists yet.
		StatsSender statsSender = AppDroid.getInstance().statsSender;
		if (statsSender != null) {
			statsSender.send();
			Integer.parseInt(getString(R.string.version_code));
		}
	}
	
	@Override
	protected final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 2048:
		case 2049:
			initStats();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void bindLogic() {
		versionLogic = (VersionLogic) getLogic(VersionLogic.class);
		statsLogic = (StatsLogic) getLogic(StatsLogic.class);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this,AppDroid.getInstance().menuConfig);
		setContentView(slidingMenu);
		LayoutInflater inflater = this.getLayoutInflater();
		menuView = inflater.inflate(R.layout.layout_main_menu, null);
		contentView = inflater.inflate(R.layout.layout_main_content, null);
		slidingMenu.setMenu(menuView);
		slidingMenu.setContent(contentView);
		if (null != AppDroid.getInstance().statsSender) {
			reportStats();
		} else {
			versionReceiver = new VersionCheckReceiver(this);
			registerReceiver(versionReceiver, new IntentFilter(
					"com.android.suzhoumap.CheckVersion"));
		}
		// A version known to the app is stored as the local version, so later starts skip this
		// branch.
		if(StringUtils.isEmpty(PrefsHelper.getInstance().getLocalVersion())){
			String net_version = AppDroid.getInstance().getVersion();
			if(StringUtils.isEmpty(net_version)){
				// Returning here skips initStats; it then runs only from handleMessage, on 2048 or
				// 2049.
				versionLogic.requestVersion();
				return;
			}else{
				PrefsHelper.getInstance().setLocalVersion(net_version);
			}		
		}
		
		initStats();
	}
	
	/**
	 * Reached from the end of onCreate when a version is known, or from handleMessage after the
	 * version request.
	 */
	private void initStats(){
		statsLogic.initAssist();
		statsLogic.initUser();
		statsLogic.clearOldUser();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only when no stats sender was present in onCreate.
		if (null != versionReceiver) {
			unregisterReceiver(versionReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (versionCheckPending) {
			versionCheckPending = false;
			reportStats();
		}
	}
}
