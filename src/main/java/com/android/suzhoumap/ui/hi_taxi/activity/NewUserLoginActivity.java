/*
 * Signs a user in with phone number and password, and starts third-party authorization through
 * ShareSDK. A login tap runs collectCredentials, which checks the phone and AES-encrypts the
 * password. The two values are kept in the phone and password fields, whose non-null pair blocks a
 * second tap, and are sent as a signed URL through UserRequest with the loginPresenter built in
 * initLogic. onHandlerMessage takes the replies: 2052 carries a UserInfo handed to
 * LoginSuccessTask on a new thread, and 2053 carries an error code that either opens
 * UserInfoCompleteActivity or clears the fields. onActivityResult finishes the completion and
 * registration flows, and ShareSDK callbacks are reposted through UIHandler to handleMessage.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.login.UserRequest;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.help.HelpActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.GaeaInfoUtil;
import com.gaeainfo.codec.AESCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * Class:新版用户登陆
 */
public class NewUserLoginActivity extends BasicActivity implements Handler.Callback, View.OnClickListener,
		PlatformActionListener {

	/**
	 * Phone number of the login in progress. Together with password it stays non-null from a login
	 * tap until a failure clears it, and the login branch of onClick refuses a new attempt while
	 * both are set.
	 */
	private String phone;

	/**
	 * Holds the AES ciphertext from collectCredentials, not the typed text; this value goes into
	 * the request, the UserInfo and the completion screen.
	 */
	private String password;

	private EditText phoneEdit;

	private EditText passwordEdit;

	private Button loginButton;

	private Button registerButton;

	private Button findPswButton;

	private TextView qzoneView;

	private TextView wechatView;

	private TextView weiboView;

	/**
	 * Sends the login request; it is created in initLogic with this activity's handler, so the
	 * login branch of onClick relies on initLogic having run.
	 */
	private UserRemoteApi loginPresenter;

	private final int modeDefault = 0;
	private final int modeSecond = 1;
	private final int modeThird = 2;
	private final int modeFourth = 3;

	private Platform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_login_activity);

		CommonTitle headerComponent = (CommonTitle) findViewById(R.id.titleComponent);
		headerComponent.setOnButtonClickListener(modeDefault, this);
		headerComponent.setOnButtonClickListener(modeSecond, this);

		phoneEdit = (EditText) findViewById(R.id.name_edit);
		passwordEdit = (EditText) findViewById(R.id.pwd_edit);
		loginButton = (Button) findViewById(R.id.login);
		registerButton = (Button) findViewById(R.id.register);
		findPswButton = (Button) findViewById(R.id.forget);
		qzoneView = (TextView)findViewById(R.id.qzone_btn);
		wechatView = (TextView)findViewById(R.id.wechat_btn);
		weiboView = (TextView)findViewById(R.id.weibo_btn);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		findPswButton.setOnClickListener(this);
		qzoneView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
        // Initialized here so that the three platform buttons, which only work after onCreate, can
        // call ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
	}

	@Override
	protected final void initLogic() {
		loginPresenter = new UserRemoteApi();
		loginPresenter.setHandler(getHandler());

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 1 is the UserInfoCompleteActivity started from the 1608 branch of
		// onHandlerMessage, and result code 1 means it succeeded. The main-screen intent is handed
		// back with setResult rather than started.
		if(1==requestCode){
			if (1 == resultCode) {
				showToast("登录成功, 欢迎您！");
				Intent intentgoMain = new Intent(this, SlidingMainActivity.class);
				if (!AppUtil2.isEmpty(data.getStringExtra("msg")))
					intentgoMain.putExtra("msg", data.getStringExtra("msg"));
				// The main_board flag this activity was started with is forwarded unchanged.
				intentgoMain.putExtra("main_board", getIntent().getBooleanExtra("main_board", false));
				// The extras are copied only when "tip" is present; "jumpUrl" keeps its name
				// (NewUserActivity reads it as "jumpUrl").
				if (data.getStringExtra("tip") != null) {
					intentgoMain.putExtra("activityTitle", data.getStringExtra("activityTitle"));
					intentgoMain.putExtra("new_user_activity", true);
					intentgoMain.putExtra("tip", data.getStringExtra("tip"));
					intentgoMain.putExtra("jumpUrl", data.getStringExtra("jumpUrl"));

				}
				setResult(RESULT_OK, intentgoMain);
				this.finish();
			} else {
				// Clearing both fields lifts the in-progress guard in onClick, so login can be
				// tapped again.
				phone = password = null;
			}
		}else if(requestCode == 0){
			if (1 == resultCode) {
				showToast("注册成功, 欢迎您！");
				Intent intentgoMain = new Intent(this, SlidingMainActivity.class);
				if (!AppUtil2.isEmpty(data.getStringExtra("msg")))
					intentgoMain.putExtra("msg", data.getStringExtra("msg"));
				intentgoMain.putExtra("main_board", getIntent().getBooleanExtra("main_board", false));
				this.startActivity(intentgoMain);
				this.finish();
			} else {
				phone = password = null;
			}
		}

	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (R.id.register == id) {
			final Intent i = new Intent(this, UserRegistFirstActivity.class);
			this.startActivityForResult(i, 0);
		} else if (R.id.forget == id) {
			final Intent i = new Intent(this, UserFindPswActivity.class);
			this.startActivityForResult(i, 2);
		} else if (R.id.left_img_btn == id) {
			this.finish();
			if (getIntent().getBooleanExtra("main_board", false)) {
				Intent intent = new Intent(this, SlidingMainActivity.class);
				startActivity(intent);
			}
		} else if (R.id.route == id) {
			final Intent i = new Intent(this, HelpActivity.class);
			this.startActivity(i);
		} else if (R.id.login == id) {
			// Both fields set means a request is still out, so a second tap only shows a toast.
			if (this.phone != null && this.password != null) {
				this.showToast("正在登录中...");
				return;
			}
			final String[] accountAndPassword = this.collectCredentials();
			// collectCredentials has already shown the reason for a null result.
			if (accountAndPassword == null) {
				return;
			}
			this.phone = accountAndPassword[0];
			this.password = accountAndPassword[1];

			this.showProgress("登录中", "请稍后...");
			final UserRemoteApi presenter = this.loginPresenter;
			final String account = phone;
			final String pwd = this.password;

			// The phone and encrypted password are signed into the URL by AppUtil2.buildSignedUrl
			// and passed under the "url" key with request type 26; onHandlerMessage handles the
			// 2052 and 2053 replies.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("phone", account));
			nvps.add(new BasicNameValuePair("password", pwd));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", AppUtil2.buildSignedUrl("https://api.service.example/cmcc139/auth/login/cmcc", nvps));
			new UserRequest().resend(presenter, 26, params);
		} else if (R.id.qzone_btn == id) {
			platform = ShareSDK.getPlatform(this, QZone.NAME);
			platform.setPlatformActionListener(this);
			platform.authorize();
		} else if (R.id.wechat_btn == id) {
			platform = ShareSDK.getPlatform(this, Wechat.NAME);
			platform.setPlatformActionListener(this);
			platform.authorize();
		} else if (R.id.weibo_btn == id) {
			platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			platform.SSOSetting(true);
			platform.setPlatformActionListener(this);
			platform.authorize();
		}
	}

	@Override
	protected final void onHandlerMessage(final Message message) {
		super.onHandlerMessage(message);
		// On 2052 the returned UserInfo gets the stored phone, the encrypted password and login
		// state 1 before LoginSuccessTask takes it on a separate thread; the fields are not
		// cleared on this path.
		if (2052 == message.what) {
			final UserInfo user = (UserInfo) message.obj;
			user.setPhone(this.phone);
			user.setPassword(this.password);
			user.setLoginState(1);
			final Thread thread = new Thread(new LoginSuccessTask(this, user));
			thread.start();

		} else if (2053 == message.what) {
			this.dismissProgress();
			final String errCode = (String) message.obj;
			// Code 1608 keeps the fields set and passes them to UserInfoCompleteActivity under
			// request code 1, so the guard stays up until onActivityResult succeeds or clears it.
			if ("1608".equals(errCode)) {
				Intent intent = new Intent(this, UserInfoCompleteActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("password", password);
				startActivityForResult(intent, 1);
			} else {
				// Every other code clears the fields first so login can be retried. 1604, 1605,
				// 1611 and 1613 get their own toasts, and any other code is also logged as "login
				// failed：" plus the code.
				this.phone = this.password = null;
				if ("1604".equals(errCode)) {
					this.showToast("该用户不存在！");
				} else if ("1605".equals(errCode)) {
					this.showToast("密码错误！连续输错三次后24小时内将不能登录！");
				} else if("1611".equals(errCode)){
					this.showToast("您的手机今天登录帐号已超过限额，请用今天已成功登陆过的手机进行登录。");
				} else if("1613".equals(errCode)){
					this.showToast("您的号码不属于苏州移动");
				} else {
					this.showToast("抱歉, 登录失败... ");
					final String errMsg = "login failed：" + errCode;
					ErrorLogger.logError(errMsg, null);
				}
			}
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		if(getIntent().getBooleanExtra("main_board", false)){
			Intent intent = new Intent(this,SlidingMainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Returns {phone, encrypted password}, or returns null after a toast when the phone fails
	 * AppUtil2.isElevenDigits, the password box is empty, or encryption yields null.
	 */
	private String[] collectCredentials() {
		final String phone = phoneEdit.getText().toString();
		if (!AppUtil2.isElevenDigits(phone)) {
			this.showToast("请输入正确的手机号码！");
			return null;
		}
		final String[] credentials = new String[2];
		credentials[0] = phone;
		String ciphertext = passwordEdit.getText().toString();
		if (ciphertext == null || ciphertext.length() == 0) {
			this.showToast("请输入密码！");
			return null;
		}
		// The key comes from GaeaInfoUtil.makePasswordAESKey; an exception from encrypt is logged,
		// not rethrown.
		try {
			ciphertext = AESCodec.encrypt(ciphertext, GaeaInfoUtil.makePasswordAESKey());
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		if (ciphertext == null) {
			this.showToast("请输入正确的密码！");
			return null;
		}
		credentials[1] = ciphertext;
		return credentials;
	}

	/**
	 * Each of the three ShareSDK callbacks posts a message to handleMessage through UIHandler: -1
	 * for cancel, 1 with the platform for success, and 0 for error.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = -1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable throwable) {
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		// Only code 1 is acted on: the user name, id and platform name are read from the
		// platform's database, shown in a toast and printed to standard output.
		if(what == 1){
			Platform platform = (Platform)msg.obj;
			String userName = platform.getDb().getUserName();
			String userId = platform.getDb().getUserId();
			String userIcon = platform.getDb().getUserIcon();
			String platFormName = platform.getDb().getPlatformNname();
			UserInfo user = new UserInfo();
			showToast("登录成功！用户信息如下：userName=" + userName + ";userId=" + userId + ";platFormName=" + platFormName);
			System.out.println("登录成功！用户信息如下：userName=" + userName + ";userId=" + userId + ";platFormName=" + platFormName);
		}
		return false;
	}
}
