/*
 * Login screen with two modes: modeZero sends an MD5-encoded password through login139, the other
 * mode an AES-encrypted one through loginCmcc. A tap validates and encodes the credentials, stores
 * them in the phone and password fields and disables one switch icon; the remote API answers
 * through onHandlerMessage. Message 2052 hands the returned UserInfo to LoginTask, which saves it
 * and posts LoginSuccessHandler; message 2053 reports an error code. Registration and profile
 * completion report back through onActivityResult.
 */
package com.android.suzhoumap.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.login.UserApi;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.collect.upload.CollectRequest;
import com.android.suzhoumap.logic.collect.upload.CollectUploader;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserFindCMPswActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserFindPswActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserInfoCompleteActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserRegisterActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.help.HelpActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.GaeaInfoUtil;
import com.gaeainfo.codec.AESCodec;
import com.gaeainfo.codec.MD5Codec;

import java.util.ArrayList;
import java.util.HashMap;

public class FLoginActivity extends BasicActivity implements View.OnClickListener{

	/** 登录输入框: 手机号和密码 **/
	private EditText phoneInput, passwordInput;
	private Button loginButton, registerButton, cmccLoginButton;
	private TextView forgotPswText;
	private ImageView cmccSwitchIcon;
	private ImageView mobileSwitchIcon;
	private LinearLayout mobileTabLayout;
	private LinearLayout cmccTabLayout;
	private UserApi loginManager;
	/**
	 * Only modeZero and modeOne are ever passed; switchLoginMode treats every value other than
	 * modeZero alike.
	 */
	private final int modeZero = 0, modeOne = 1, modeTwo = 2, modeThree = 3;
	private int pendingState;
	/**
	 * Starts at -1 so the first switchLoginMode call always applies.
	 */
	private int loginMode = -1;
	/**
	 * Taken from the launching intent; when set, it pins the screen to one mode by disabling the
	 * switch icon that would leave it.
	 */
	private String onlyType;
	/**
	 * phone and password double as an in-flight flag: while both are non-null the login buttons
	 * only show a busy toast. They hold the encoded password and are reset to null on failure.
	 */
	private String phone;
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newlogin);
		CommonTitle title = (CommonTitle)findViewById(R.id.widget_login_title);
		title.setOnButtonClickListener(0, this);
		title.setOnButtonClickListener(1, this);
		phoneInput = (EditText) findViewById(R.id.phone_et);
		passwordInput = (EditText) findViewById(R.id.pwd_et);
		mobileSwitchIcon = (ImageView) findViewById(R.id.switch_to_mobile);
		// These initial icons and tab colours match the non-zero mode's look, which
		// switchLoginMode then reapplies.
		mobileSwitchIcon.setImageDrawable(this.getResources().getDrawable(
				R.drawable.select));
		mobileSwitchIcon.setOnClickListener(this);
		cmccSwitchIcon = (ImageView) findViewById(R.id.switch_to_msuzhou);
		cmccSwitchIcon.setImageDrawable(this.getResources().getDrawable(
				R.drawable.selected));
		cmccSwitchIcon.setOnClickListener(this);
		mobileTabLayout = (LinearLayout) findViewById(R.id.mobile_tab_layout);
		mobileTabLayout.setBackgroundColor(getResources().getColor(
				R.color.lightwhite));
		cmccTabLayout = (LinearLayout) findViewById(R.id.cmcc_tab_layout);
		cmccTabLayout.setBackgroundColor(getResources().getColor(
				R.color.platinum));
		pendingState = modeZero;
		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = (Button) findViewById(R.id.register_btn);
		forgotPswText = (TextView) findViewById(R.id.forgot_password_tv);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotPswText.setOnClickListener(this);
		cmccLoginButton = (Button) findViewById(R.id.cmcc_login_btn);
		cmccLoginButton.setOnClickListener(this);
		onlyType = getIntent().getStringExtra("onlyType");
		// Empty onlyType allows free switching, starting in modeOne. "139" locks modeZero by
		// disabling mobileSwitchIcon, whose click selects modeOne; the third branch locks modeOne
		// by disabling cmccSwitchIcon. Any other value matches no branch, so loginMode stays -1.
		if (AppUtil2.isEmpty(onlyType)) {
			switchLoginMode(modeOne);
		} else if ("139".equals(onlyType)) {
			switchLoginMode(modeZero);
			mobileSwitchIcon.setEnabled(false);
			forgotPswText.setVisibility(View.VISIBLE);
		} else if ("CMCC".equals(onlyType)){
			switchLoginMode(modeOne);
			cmccSwitchIcon.setEnabled(false);
			forgotPswText.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void switchLoginMode(int mode) {
		if (mode != loginMode) {
			loginMode = mode;
			if (loginMode == modeZero) {// 切换到平台登录
				cmccTabLayout.setBackgroundColor(getResources().getColor(
						R.color.lightwhite));
				mobileTabLayout.setBackgroundColor(getResources().getColor(
						R.color.platinum));
				cmccSwitchIcon.setImageDrawable(this.getResources().getDrawable(
						R.drawable.unselected));
				mobileSwitchIcon.setImageDrawable(this.getResources().getDrawable(
						R.drawable.unselect));
				phoneInput.setHint(R.string.login_username);
				passwordInput.setText("");
				passwordInput.setHint(R.string.login_password);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
				passwordInput.setFilters(new InputFilter[]{});
				// Set after setInputType, which can replace the transformation, so the field stays
				// masked.
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				loginButton.setVisibility(View.VISIBLE);
				registerButton.setVisibility(View.VISIBLE);
				forgotPswText.setVisibility(View.VISIBLE);
				cmccLoginButton.setVisibility(View.GONE);
			} else {// 切换到移动登录
				mobileTabLayout.setBackgroundColor(getResources().getColor(
						R.color.lightwhite));
				cmccTabLayout.setBackgroundColor(getResources().getColor(
						R.color.platinum));
				cmccSwitchIcon.setImageDrawable(this.getResources().getDrawable(
						R.drawable.selected));
				mobileSwitchIcon.setImageDrawable(this.getResources().getDrawable(
						R.drawable.select));
				phoneInput.setHint(R.string.login_phone);
				passwordInput.setText("");
				passwordInput.setHint(R.string.login_mobile_password);
				passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Together with number input, this limits the field to six digits.
				passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				loginButton.setVisibility(View.GONE);
				registerButton.setVisibility(View.GONE);
				forgotPswText.setVisibility(View.GONE);
				cmccLoginButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the profile-completion screen opened for code "1608" in onHandlerMessage;
		// the stored credentials stay set while it is open.
		if (requestCode == 1) {// 移动登录返回
			if (1 == resultCode) {
				showToast("登录成功, 欢迎您！");
				// This intent is not started here; setResult returns it with RESULT_OK to the
				// caller. Tip-related extras are copied only when "tip" is present.
				Intent intent = new Intent(this, SlidingMainActivity.class);
				if (!AppUtil2.isEmpty(data.getStringExtra("msg"))) {
					intent.putExtra("msg", data.getStringExtra("msg"));
				}
				intent.putExtra("main_board", getIntent().getBooleanExtra(
						"main_board", false));
				if (data.getStringExtra("tip")!=null) {					
					intent.putExtra("activityTitle", data.getStringExtra("activityTitle"));
					intent.putExtra("new_user_activity", true);
					intent.putExtra("tip", data.getStringExtra("tip"));
					intent.putExtra("jumpUrl", data.getStringExtra("jumpUrl"));
				}
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Clearing both fields unblocks the login buttons; the cmcc icon disabled during
				// the attempt is re-enabled only when onlyType is empty.
				password = null;
				phone = null;
				if (AppUtil2.isEmpty(onlyType)) {
					cmccSwitchIcon.setEnabled(true);
				}
			}
		} else if (requestCode == 0) {// 注册返回
			if (1 == resultCode) {
				showToast("注册成功, 欢迎您！");
				Intent intent = new Intent(this, SlidingMainActivity.class);
				if (!AppUtil2.isEmpty(data.getStringExtra("msg"))) {
					intent.putExtra("msg", data.getStringExtra("msg"));
				}
				intent.putExtra("main_board", getIntent().getBooleanExtra(
						"main_board", false));
				startActivity(intent);
				finish();
			} else {
				password = null;
				phone = null;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.switch_to_mobile == id) {
			switchLoginMode(modeOne);
		} else if (R.id.switch_to_msuzhou == id) {
			switchLoginMode(modeZero);
		} else if (R.id.login_btn == id) {
			// Rejects a second tap while a request is pending; only failure paths clear the
			// fields.
			if (phone != null && password != null) {
				showToast("正在登录中...");
				return;
			}
			String[] phoneAndPwd = collectCredentials();
			if(phoneAndPwd != null) {
				phone = phoneAndPwd[0];
				password = phoneAndPwd[1];
				showProgress("登录中", "请稍后...");
				loginManager.login139(phone, password);
				// Which icon is disabled records the attempt type: on failure onHandlerMessage
				// reads cmccSwitchIcon.isEnabled() to pick the icon to re-enable and whether
				// "1608" applies.
				mobileSwitchIcon.setEnabled(false);// 在回调中再启用切换按钮
			}
		} else if(R.id.cmcc_login_btn == id) {
			if (phone != null && password != null) {
				showToast("正在登录中...");
				return;
			}
			String[] phoneAndPwd = collectCredentials();
			if(phoneAndPwd != null) {
				phone = phoneAndPwd[0];
				password = phoneAndPwd[1];
				showProgress("登录中", "请稍后...");
				loginManager.loginCmcc(phone, password);
				cmccSwitchIcon.setEnabled(false);// 在回调中再启用切换按钮
			}
		} else if (R.id.register_btn == id) {
			startActivityForResult(new Intent(this, UserRegisterActivity.class), 0);
		} else if (R.id.forgot_password_tv == id) {
			startActivityForResult(new Intent(this, UserFindPswActivity.class), 2);
		} else if(R.id.forgot_password_tv2 == id) {
			startActivityForResult(new Intent(this, UserFindCMPswActivity.class), 3);
		} else if (R.id.back == id) {
			// Mirrors onBackPressed: the main screen opens afterwards only when the launcher set
			// "main_board".
			finish();
			if (getIntent().getBooleanExtra("main_board", false)) {
				startActivity(new Intent(this, SlidingMainActivity.class));
			}
		} else if (R.id.btn_help == id) {
			startActivity(new Intent(this, HelpActivity.class));
		}
	}
	
	@Override
	protected final void onHandlerMessage(final Message msg) {
		super.onHandlerMessage(msg);
		// Message 2052 carries a UserInfo in obj; the stored phone and encoded password are copied
		// onto it before LoginTask saves it on a new thread. The progress dialog stays up until
		// LoginSuccessHandler dismisses it.
		if (2052 == msg.what) {
			UserInfo userInfo = (UserInfo)msg.obj;
			userInfo.setPhone(phone);
			userInfo.setPassword(password);
			userInfo.setLoginState(1);
			new Thread(new LoginTask(this, userInfo)).start();
			// Alongside the save, a collect request is resent with a signed URL built from an
			// empty parameter list, passed under the "url" key.
			CollectUploader sender = new CollectUploader();
			ArrayList params = new ArrayList();
			HashMap customs = new HashMap();
			String url = AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/collect/search", params);
			customs.put("url", url);
			CollectRequest request = new CollectRequest();
			request.resend(sender, 87, customs);
		} else if (2053 == msg.what) {
			dismissProgress();
			String code = (String)msg.obj;
			// An enabled cmccSwitchIcon means login139 failed, since it disabled mobileSwitchIcon
			// instead. Example: loginCmcc fails with "1605"; cmccSwitchIcon is disabled, so the
			// else branch re-enables it when onlyType is empty, then the fields clear and the
			// wrong-password toast shows.
			if(cmccSwitchIcon.isEnabled()) {
				if (AppUtil2.isEmpty(onlyType)) {
					mobileSwitchIcon.setEnabled(true);
				}
			} else {
				// Returning before the fields are cleared keeps the login buttons blocked until
				// onActivityResult handles request 1.
				if("1608".equals(code)) {
					Intent intent = new Intent(this, UserInfoCompleteActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("password", password);
					startActivityForResult(intent, 1);
					return;
				} else if (AppUtil2.isEmpty(onlyType)) {
					cmccSwitchIcon.setEnabled(true);
				}
			}
			password = null;
			phone = null;
			if("1604".equals(code)) {
				showToast("该用户不存在！");
			} else if("1605".equals(code)) {
				showToast("密码错误！");
			} else if("1611".equals(code)) {
				showToast("您的手机今天登录帐号已超过限额，请用今天已成功登陆过的手机进行登录。");
			} else if("1613".equals(code)) {
				showToast("您的号码不属于苏州移动");
			} else {
				// Codes without their own toast get a generic failure message and are logged with
				// the raw code.
				showToast("抱歉, 登录失败... ");
				String log = "login failed：" + code;
				ErrorLogger.logError(log, null);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity; the main screen is then started only when the launching
		// intent set "main_board".
		super.onBackPressed();
		if (getIntent().getBooleanExtra("main_board", false)) {
			startActivity(new Intent(this, SlidingMainActivity.class));
		}
	}

	@Override
	protected final void initLogic() {
		// Giving the API this activity's handler routes both login calls' results to
		// onHandlerMessage.
		UserRemoteApi api = new UserRemoteApi();
		api.setHandler(getHandler());
		loginManager = api;
	}

	/**
	 * Returns {phone, encoded password}, or null after a toast when a check fails. The locals
	 * shadow the fields, which only onClick assigns from the result.
	 */
	private String[] collectCredentials() {
		String phone = phoneInput.getText().toString();
		if (!AppUtil2.isElevenDigits(phone)) {
			showToast("请输入正确的手机号码！");
			return null;
		}
		String[] phoneAndPwd = new String[2];
		phoneAndPwd[0] = phone;
		String password = passwordInput.getText().toString();
		if (password == null || password.length() == 0) {
			showToast("请输入密码！");
			return null;
		}
		try {
			// modeZero uses MD5Codec; every other loginMode value, -1 included, uses AES with the
			// key from GaeaInfoUtil.
			if (loginMode == modeZero) {
				password = MD5Codec.encodePassword(password);
			} else {
				password = AESCodec.encrypt(password, GaeaInfoUtil.makePasswordAESKey());
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		if (password == null) {
			showToast("请输入正确的密码！");
			return null;
		}
		phoneAndPwd[1] = password;
		return phoneAndPwd;
	}
}
