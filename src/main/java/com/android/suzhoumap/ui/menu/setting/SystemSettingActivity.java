/*
 * Runs the system settings screen: toggling push, opening the message list and the about screen,
 * and checking for a new app version. The push choice is stored in SharedPrefsDb. It decides which
 * of the two push buttons is visible and whether PushManager is started or stopped. A version
 * check goes through StatsUploadLogic, and its answer arrives in onHandlerMessage. There the
 * stored VersionInfo is compared with the local version code, and an update dialog may be offered
 * whose confirm button passes the download to UpdateConfirmListener.
 */
package com.android.suzhoumap.ui.menu.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.stats.model.VersionInfo;
import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.aboutus.AboutUsActivity;
import com.android.suzhoumap.util.AppUtil;
import com.android.suzhoumap.util.NetworkUtil;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;
import com.baidu.android.pushservice.PushManager;

/**
 * 系统设置ui
 * @Title: SystemSettingActivity.java
 * @Package com.android.suzhoumap.ui.menu.setting
 */
public class SystemSettingActivity extends BasicActivity implements View.OnClickListener {

	private final String tag = "SystemSettingActivity";
	private Button pushOnButton;
	private Button pushOffButton;
	private TextView versionText;
	private AlertDialog updateDialog;
	/**
	 * True while a version check is outstanding. Either result code clears it so another check can
	 * start.
	 */
	private boolean updating;
	private ProgressDialog progressDialog;
	private StatsUploadLogic statsService;

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText(R.string.settings_systemsetting);
		findViewById(R.id.tools_ibtn);
		pushOffButton = (Button) findViewById(R.id.setting_push_on);
		pushOnButton = (Button) findViewById(R.id.setting_push_off);
		versionText = (TextView) findViewById(R.id.local_version);
		versionText.setText(AppUtil.getVersionName(this));
		progressDialog = new ProgressDialog(this);
		// Progress dialog with a 0 to 100 range that a touch outside does not close.
		progressDialog.setMax(100);
		progressDialog.setCanceledOnTouchOutside(false);
		SharedPrefsDb prefs = PrefsAccessor.getPrefs();
		// Only one push button is shown at a time, chosen from the stored setting.
		if(prefs.isPushServiceEnabled()){
			pushOffButton.setVisibility(View.INVISIBLE);
			pushOnButton.setVisibility(View.VISIBLE);
		}else{
			pushOnButton.setVisibility(View.INVISIBLE);
			pushOffButton.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.back_backward_ibtn).setOnClickListener(this);
		findViewById(R.id.back_backward_ibtn).setOnClickListener(this);
		findViewById(R.id.setting_service_rl).setOnClickListener(this);
		pushOffButton.setOnClickListener(this);
		pushOnButton.setOnClickListener(this);
		findViewById(R.id.service_message).setOnClickListener(this);
		findViewById(R.id.about_rl).setOnClickListener(this);
		findViewById(R.id.update_rl).setOnClickListener(this);

	}

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#initLogic()
	 */
	@Override
	protected final void initLogic() {
		this.statsService = new StatsUploadLogic();
		this.statsService.setHandler(getHandler());
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The row and both buttons all flip the same stored flag. The visible button and the push
		// service then follow the new value.
		case R.id.setting_service_rl:
		case R.id.setting_push_off:
		case R.id.setting_push_on:
			
			SharedPrefsDb prefs = PrefsAccessor.getPrefs();
			prefs.setPushServiceEnabled(!prefs.isPushServiceEnabled());
			if(prefs.isPushServiceEnabled()){
				pushOffButton.setVisibility(View.INVISIBLE);
				pushOnButton.setVisibility(View.VISIBLE);
				// Starting push uses the api_key value fetched by NetworkUtil.getMetaValue, and
				// listTags then asks for the registered tags.
				PushManager.startWork(getApplicationContext(),
		                0,
		                NetworkUtil.getMetaValue(this, "api_key")); 
				PushManager.listTags(this);
			}else{
				pushOnButton.setVisibility(View.INVISIBLE);
				pushOffButton.setVisibility(View.VISIBLE);
				PushManager.stopWork(getApplicationContext());
			}
			break;
		case R.id.service_message:
			Intent msg = new Intent(this,SystemMessageActivity.class);
			startActivity(msg);
			break;
		case R.id.back_backward_ibtn:
			finish();
			break;
		case R.id.about_rl:
			Intent i = new Intent();
			i.setClass(this, AboutUsActivity.class);
			i.putExtra("versionName", AppUtil.getVersionName(this));
			startActivity(i);
			break;
		case R.id.update_rl:
			// A repeated tap during a check only shows the progress again and sends no second
			// request.
			if (updating) {
				this.showProgress(getString(R.string.info), getString(R.string.checking_update));
				return;
			}
			updating = true;
			this.showProgress(getString(R.string.info), getString(R.string.checking_update));
			this.statsService.checkVersion();
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#onHandlerMessage(android.os.Message)
	 */
	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2030:
			updating = false;
			dismissProgress();
			// The version info is read from AppDroid's versionInfo, not from msg.obj.
			VersionInfo updateInfo = AppDroid.getInstance().versionInfo;
			int newVersionCode = updateInfo.getVersionCode();
			// The local code comes from the VERSION_CODE string resource. For example, server 12
			// against local 11 offers the update, while 11 against 11 shows the no-new-version
			// toast.
			int localVersionCode = Integer.parseInt(getString(R.string.VERSION_CODE));
			if (newVersionCode > localVersionCode) {
				// The dialog is built once and reused, with its message and upgrade listener refreshed
				// on later checks.
				if (updateDialog == null) {
					updateDialog=new AlertDialog.Builder(this)
					.setTitle(R.string.software_update)
					.setMessage(getString(R.string.software_newversion) + updateInfo.getVersionName() + "\n" + updateInfo.getUpdateRecord())
					.setPositiveButton(R.string.software_update_cls, new UpdateConfirmListener(this, updateInfo))
					.setNegativeButton(getString(R.string.software_update_kls), null)
					.create();
					updateDialog.show();
				} else {
					updateDialog.setMessage(getString(R.string.software_newversion)+ updateInfo.getVersionName() + "\n" +updateInfo.getUpdateRecord());
					updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.software_update_cls), new UpdateConfirmListener(this, updateInfo));
					updateDialog.show();
				}
			} else {
				showToast(getString(R.string.software_no_newversion));
			}
			break;
		case 2031:
			// Failure also clears updating and dismisses the progress, so the user can tap to
			// check again.
			updating = false;
			dismissProgress();
			this.showToast("版本检测失败, 稍后尝试！");
			break;
		}
	}
}
