/*
 * Logs a user in through one of two tabs. The phone tab handles "139" accounts and sends login139
 * with an MD5 password. The CMCC tab sends loginCmcc with a six-digit password that is
 * AES-encrypted. pendingAccount and pendingCredential are set while a login is running, and
 * onHandlerMessage reads them on success or failure. The tab disabled when the request was sent
 * shows which login failed. A CMCC failure with code "1608" opens UserInfoCompleteActivity, and
 * onActivityResult ends the flow by handing SlidingMainActivity data back. Registration and the
 * two password recovery screens are started from here as well.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.help.HelpActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.GaeaInfoUtil;
import com.gaeainfo.codec.AESCodec;
import com.gaeainfo.codec.MD5Codec;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * 手机号码登录和中国移动登录的界面布局
	 */
	private LinearLayout phonePanel;
	/**
	 * cmccPanel is looked up by phone_ly and phonePanel by phone_login_ly; setLoginMode colors
	 * them in opposite ways to mark the active tab.
	 */
	private LinearLayout cmccPanel;
	private ImageView phoneTabIcon;
	private ImageView cmccTabIcon;
	/**
	 * 用户登录的请求逻辑控制器
	 */
	private UserRemoteApi loginLogic;

	/**
	 * 登录界面上的控件
	 */
	private TextView forgotPasswordText;
	/**
	 * Only one set of buttons shows at a time: phoneLoginButton, registerButton and
	 * forgotPasswordText for the phone tab, cmccLoginButton for the CMCC tab.
	 */
	private Button registerButton, phoneLoginButton;
	private Button cmccLoginButton;
	private EditText accountInput;
	private EditText passwordInput;
	//四种授权登录类型
	private final int modePhone = 0;
	private final int modeCmcc = 1;
	private final int modeReserved2 = 2;
	private final int modeReserved3 = 3;

	/**login from其他模块转发入，而不是默认的登录界面。*/
	private String loginType;

	//当前登录界面模式
	private int currentMode = -1;

	/**
	 * 登录过程中的记录变量
	 */
	private int tabIndex;
	/**
	 * Both fields are non-null only while a login request is running, so the login buttons use
	 * them as a busy flag. Each reply and each declined result clears them.
	 */
	private String pendingAccount;
	private String pendingCredential;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_taxi_login_activity);

		CommonTitle titleView = (CommonTitle) findViewById(R.id.login_title);
		titleView.setOnButtonClickListener(0, this);
		// Slot 0 sends title_text_left_back and slot 1 sends title_text_right_help to onClick.
		titleView.setOnButtonClickListener(1, this);

		accountInput = (EditText) findViewById(R.id.phone_et);
		passwordInput = (EditText) findViewById(R.id.password_et);

		cmccTabIcon = (ImageView) findViewById(R.id.cmcc_trigger_iv);
		Drawable drawable = getResources().getDrawable(R.drawable.login_cmcc_normal);
		cmccTabIcon.setImageDrawable(drawable);
		cmccTabIcon.setOnClickListener(this);

		phoneTabIcon = (ImageView) findViewById(R.id.phone_trigger_iv);
		drawable = getResources().getDrawable(R.drawable.login_phone_pressed);
		phoneTabIcon.setImageDrawable(drawable);
		phoneTabIcon.setOnClickListener(this);

		cmccPanel = (LinearLayout) findViewById(R.id.phone_ly);
		cmccPanel.setBackgroundColor(this.getResources().getColor(R.color.blue));

		phonePanel = (LinearLayout) findViewById(R.id.phone_login_ly);
		phonePanel.setBackgroundColor(this.getResources().getColor(R.color.blue_pressed));

		tabIndex = 0;

		phoneLoginButton = (Button) findViewById(R.id.phone_login_btn);
		registerButton = (Button) findViewById(R.id.phone_register_btn);
		forgotPasswordText = (TextView) findViewById(R.id.forget_psw_tv);
		phoneLoginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		findViewById(R.id.cmcc_forget_psw_tv).setOnClickListener(this);

		cmccLoginButton = (Button) findViewById(R.id.cmcc_login_btn);
		cmccLoginButton.setOnClickListener(this);

		//是否从其他模块引入
		loginType = getIntent().getStringExtra("onlyType");
		//普通登录入口
		if (AppUtil2.isEmpty(loginType)) {
			// currentMode starts at -1, so this first call always passes the no-change check and
			// sets up the whole layout.
			setLoginMode(modeCmcc);
		} //与139邮箱捆绑
		else if ("139".equals(loginType)) {
			setLoginMode(modePhone);
			// Disabling the other tab icon blocks switching; the same disabled state is read later
			// to tell which login was in flight.
			cmccTabIcon.setEnabled(false);
			forgotPasswordText.setVisibility(View.VISIBLE);
		} //与中国移动捆绑
		else if("CMCC".equals(loginType)){
			setLoginMode(modeCmcc);
			phoneTabIcon.setEnabled(false);
			forgotPasswordText.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void initLogic() {
		loginLogic = new UserRemoteApi();
		//设置回调函数
		loginLogic.setHandler(getHandler());
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// Request code 1 is UserInfoCompleteActivity; result code 1 is its success.
		if (1 == requestCode) {
			if (1 == resultCode) {
				showToast("登录成功, 欢迎您！");

				Intent intent = new Intent(this, SlidingMainActivity.class);
				// data is read without a null check; the success path always gets the intent that
				// UserInfoCompleteActivity passes to setResult.
				if (!AppUtil2.isEmpty(data.getStringExtra("msg"))) {
					intent.putExtra("msg", data.getStringExtra("msg"));
				}
				// "main_board" is passed on so the main screen knows whether it was the entry
				// point.
				intent.putExtra("main_board", getIntent().getBooleanExtra("main_board", false));
				if (data.getStringExtra("tip") != null) {
					intent.putExtra("activityTitle", data.getStringExtra("activityTitle"));
					intent.putExtra("new_user_activity", true);
					intent.putExtra("tip", data.getStringExtra("tip"));
					intent.putExtra("jumpUrl", data.getStringExtra("jumpUrl"));
				}

				// The success intent goes back to this screen's caller as the result, so no new
				// screen is started here.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// On a cancelled completion the phone tab comes back only in unrestricted mode,
				// because a "CMCC" lock keeps it disabled.
				if (AppUtil2.isEmpty(loginType)) {
					phoneTabIcon.setEnabled(true);
				}
				pendingCredential = null;
				pendingAccount = null;
			}
		} else if (requestCode == 0) {
			if (1 == resultCode) {
				showToast("注册成功, 欢迎您！");
				Intent intent = new Intent(this, SlidingMainActivity.class);
				if (!AppUtil2.isEmpty(data.getStringExtra("msg"))) {
					intent.putExtra("msg", data.getStringExtra("msg"));
				}
				intent.putExtra("main_board", getIntent().getBooleanExtra("main_board", false));
				startActivity(intent);
				finish();
			} else {
				pendingCredential = null;
				pendingAccount = null;
			}
		}
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();

		if (R.id.cmcc_trigger_iv == id) {
			setLoginMode(modeCmcc);
		} else if (R.id.phone_trigger_iv == id) {
			setLoginMode(modePhone);
		}//客户端登录
		else if (R.id.phone_login_btn == id) {
			//判断有没登录过程
			if (pendingAccount != null && pendingCredential != null) {
				showToast("正在登录中...");
			} else {
				String[] loginInfo = getLoginCredentials();
				// getLoginCredentials returns null after it has shown its own toast, so nothing is
				// sent.
				if (loginInfo != null) {
					pendingAccount = loginInfo[0];
					pendingCredential = loginInfo[1];
					showProgress("登录中", "请稍后...");
					loginLogic.login139(pendingAccount, pendingCredential);
					// Disabling the CMCC tab both stops a tab switch and marks this as a phone
					// login for the failure handler.
					cmccTabIcon.setEnabled(false);
				}
			}
		} //中国移动登录
		else if (R.id.cmcc_login_btn == id) {
			//判断有没登录过程
			if (pendingAccount != null && pendingCredential != null) {
				showToast("正在登录中...");
			} else {
				String[] loginInfo = getLoginCredentials();
				if (loginInfo != null) {
					pendingAccount = loginInfo[0];
					pendingCredential = loginInfo[1];
					//UI显示变化
					showProgress("登录中", "请稍后...");
					//服务器验证http调用
					loginLogic.loginCmcc(pendingAccount, pendingCredential);
					// The phone tab icon left disabled is what onHandlerMessage reads as "a CMCC
					// login failed".
					phoneTabIcon.setEnabled(false);
				}
			}
		} //注册
		else if (R.id.phone_register_btn == id) {
			Intent intent = new Intent(this, UserRegisterActivity.class);
			startActivityForResult(intent, 0);
		} else if (R.id.forget_psw_tv == id) {
			//移动139
			Intent intent = new Intent(this, UserFindPswActivity.class);
			// Request codes 2 and 3 have no branch in onActivityResult, so those screens return
			// here with no action taken.
			startActivityForResult(intent, 2);
		} else if (R.id.cmcc_forget_psw_tv == id) {
			Intent intent = new Intent(this, UserFindCMPswActivity.class);
			startActivityForResult(intent, 3);
		} else if (R.id.title_text_left_back == id) {
			// Leaving from the main board entry starts SlidingMainActivity again, the same as
			// onBackPressed does.
			finish();
			if (getIntent().getBooleanExtra("main_board", false)) {
				Intent i = new Intent(this, SlidingMainActivity.class);
				startActivity(i);
			}
		}
		//帮助界面
		else if (R.id.title_text_right_help == id) {
			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);
		}
	}

	@Override
	protected final void onHandlerMessage(final Message msg) {
		super.onHandlerMessage(msg);

		//登录成功
		if (2052 == msg.what) {
			// The reply object gets the submitted account, the encoded password and login state 1.
			// LoginSuccessTask then takes it on a new thread, and this branch does not dismiss the
			// progress dialog.
			UserInfo info = (UserInfo) msg.obj;
			info.setPhone(pendingAccount);
			info.setPassword(pendingCredential);
			info.setLoginState(1);

			//每次登陆都保存用户信息
			new Thread(new LoginSuccessTask(this,info)).start();

		} //登录失败
		else if (2053 == msg.what) {
			dismissProgress();
			String errorType = (String) msg.obj;

			// An enabled phone tab means the failed request was a phone login. Its CMCC tab comes
			// back only when no "onlyType" lock applies.
			if (phoneTabIcon.isEnabled()) {
				if (AppUtil2.isEmpty(loginType)) {
					cmccTabIcon.setEnabled(true);
				}
			} else {
				//跳转补全用户信息
				if ("1608".equals(errorType)) {
					Intent intent = new Intent(this, UserInfoCompleteActivity.class);
					intent.putExtra("phone", pendingAccount);
					intent.putExtra("password", pendingCredential);
					startActivityForResult(intent, 1);
					return;
				}

				if (AppUtil2.isEmpty(loginType)) {
					phoneTabIcon.setEnabled(true);
				}
			}

			// Clearing both fields releases the busy guard so the user can try again.
			pendingCredential = null;
			pendingAccount = null;

			if ("1604".equals(errorType)) {
				showToast("该用户不存在！");
			} else if ("1605".equals(errorType)) {
				// The error codes map to toasts: 1604 unknown user, 1605 wrong password, 1611
				// daily device limit, 1613 number outside the served area; any other code is
				// logged.
				showToast("密码错误！连续输错三次后24小时内将不能登录！");
			} else if ("1611".equals(errorType)) {
				showToast("您的手机今天登录帐号已超过限额，请用今天已成功登陆过的手机进行登录。");
			} else if ("1613".equals(errorType)) {
				showToast("您的号码不属于苏州移动");
			} else {
				showToast("抱歉, 登录失败... ");
				String errorStr = "login failed：" + errorType;
				ErrorLogger.logError(errorStr, null);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; starting the main screen afterward still
		// works because the intent goes out before the activity is destroyed.
		super.onBackPressed();
		//是否从主界面过来 记录标识 同注册界面
		if (getIntent().getBooleanExtra("main_board", false)) {
			Intent i = new Intent(this, SlidingMainActivity.class);
			startActivity(i);

		}
	}

	/**
	 * 焦点指示切换
	 */
	@SuppressLint("ResourceAsColor")
	private void setLoginMode(int mode) {
		//若无变化 直接返回
		if(mode == currentMode) return;
		currentMode = mode;

		//139的登录界面
		if (currentMode == modePhone) {
			phonePanel.setBackgroundColor(getResources().getColor(R.color.blue));
			cmccPanel.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
			phoneTabIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_phone_normal));
			cmccTabIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_cmcc_pressed));
			accountInput.setHint(R.string.phone_hint_text);
			//清空密码
			passwordInput.setText("");
			passwordInput.setHint(R.string.psw_hint_text);
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
			// An empty filter array removes the six-character cap left over from CMCC mode.
			passwordInput.setFilters(new InputFilter[]{});
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			//显示139的登录界面
			phoneLoginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
			forgotPasswordText.setVisibility(View.VISIBLE);
			cmccLoginButton.setVisibility(View.GONE);
		} else {//中国移动登录界面
			cmccPanel.setBackgroundColor(getResources().getColor(R.color.blue));
			phonePanel.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
			phoneTabIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_phone_pressed));
			cmccTabIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_cmcc_normal));
			accountInput.setHint(R.string.cmcc_hint_text);
			//清空密码
			passwordInput.setText("");
			passwordInput.setHint(R.string.psw_hint_text2);
			// CMCC passwords are numeric, and the LengthFilter(6) below caps input at six
			// characters; for example, typing "1234567" keeps "123456".
			passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(6);
			passwordInput.setFilters(filters);
			// The transformation is set again after setInputType, because changing the input type
			// can drop the masking.
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			//显示中国移动的登录
			phoneLoginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
			forgotPasswordText.setVisibility(View.GONE);
			cmccLoginButton.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 登录前校验手机号和密码，并按登录模式对密码做加密处理，校验不通过时返回null
	 */
	private String[] getLoginCredentials() {
		String[] ret = null;

		String tempAccountText = accountInput.getText().toString();
		// The account must be eleven digits in both modes, for example "13800000000".
		if (!AppUtil2.isElevenDigits(tempAccountText)) {
			showToast("请输入正确的手机号码！");
		} else {
			String[] credentials = new String[2];
			credentials[0] = tempAccountText;

			String tempPsw = passwordInput.getText().toString();
			if (tempPsw == null || tempPsw.length() == 0) {
				showToast("请输入密码！");
			} else {
				try {
					if (currentMode == modePhone) {
						tempPsw = MD5Codec.encodePassword(tempPsw);
					} else {
						//中国移动登录，密码需加密传输
						tempPsw = AESCodec.encrypt(tempPsw, GaeaInfoUtil.makePasswordAESKey());
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}

				// This check catches a codec that returns null; a thrown exception is only logged
				// in the catch above.
				if (tempPsw == null) {
					showToast("请输入正确的密码！");
				} else {
					credentials[1] = tempPsw;
					ret = credentials;
				}
			}
		}

		return ret;
	}
}
