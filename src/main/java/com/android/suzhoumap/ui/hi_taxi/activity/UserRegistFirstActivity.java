/*
 * Handles the first registration step: the user enters a phone number, requests a captcha through
 * TaxiController, and may open the second step only after typing the code carried in the success
 * reply. Clicks go to onClick, and replies arrive through the handler in onHandlerMessage. That
 * method stores the expected code and the local-phone flag, and starts or stops the
 * FirstActivityCountdown that controls the send button. When the second step ends with any result
 * other than cancel, this step passes it on and closes too.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 实名注册, 第一步
 */
public class UserRegistFirstActivity extends BasicActivity implements View.OnClickListener {

	//
	private TextView titleText;
	private Button backButton;
	/**
	 * Package-private, like sendCodeButton, because FirstActivityCountdown re-enables this field
	 * and relabels that button.
	 */
	EditText phoneInput;
	private EditText captchaInput;
	Button sendCodeButton;// 计时期间 disable
	private Button nextButton;
	//
	private FirstActivityCountdown countdown;// 倒计时定时器
	/**
	 * Null until a send-captcha success message arrives; while it is null, the next button rejects
	 * any input.
	 */
	private String expectedCaptcha;// 期待的键盘输入的验证码
	private boolean isSzPhone;
	// 业务
	private TaxiController smsLogic;

	private TextWatcher phoneWatcher = new PhoneInputWatcher(this);// 电话号码输入监听

	/** 状态方法 ************************************************************************************************* */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载页面
		setContentView(R.layout.activity_user_regist_first);

		// 倒计时对象
		countdown = new FirstActivityCountdown(this);

		// 初始化控件对象
		titleText = (TextView) findViewById(R.id.app_common_title);
		backButton = (Button) findViewById(R.id.app_common_btn_left);
		phoneInput = (EditText) findViewById(R.id.et_telephone);
		captchaInput = (EditText) findViewById(R.id.et_captcha_toregister);
		sendCodeButton = (Button) findViewById(R.id.btn_sms);
		nextButton = (Button) findViewById(R.id.btn_next);

		// 填充标题文字
		titleText.setText(getResources().getString(R.string.title_userregister));

		// 添加监听
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// 电话号码输入框监听器
		phoneInput.addTextChangedListener(phoneWatcher);
	}

	@Override
	public void onClick(View v) {

		// 返回按钮
		if (R.id.app_common_btn_left == v.getId()) {
			finish();
		}
		// 发送验证码按钮
		else if (R.id.btn_sms == v.getId()) {

			// 电话号码输入合法性验证
			String phone = phoneInput.getText().toString();
			if (!AppUtil2.isElevenDigits(phone)) {
				showToast("请输入正确的电话号码！");
				return;
			}

			// The button and phone field are disabled only after sendCaptcha returns; if it
			// throws, the error is logged and both stay enabled for a retry. Once disabled, they
			// come back only through stopCountdown, either on a failure reply or when the
			// countdown reaches zero.
			try {

				// 发送事件给服务器
				smsLogic.sendCaptcha(phone);

				// 界面改变
				sendCodeButton.setEnabled(false);// disable
				sendCodeButton.setText(getResources().getString(R.string.title_resend)
						+ "...");
				phoneInput.setEnabled(false);
			} catch (UnsupportedEncodingException e) {
				ErrorLogger.logError(e);
			}
		}
		// 下一步按钮
		else if (R.id.btn_next == v.getId()) {

			// 电话号码输入合法性验证
			String phone = phoneInput.getText().toString();
			if (!AppUtil2.isElevenDigits(phone)) {
				showToast("请输入正确的电话号码！");
				return;
			}

			// 验证码长度验证
			String captcha = captchaInput.getText().toString();
			if (AppUtil2.isEmpty(captcha)) {
				showToast("请输入正确的验证码！");
				return;
			}

			// 验证码正确性验证
			if (expectedCaptcha == null || !expectedCaptcha.equals(captcha)) {
				// Reached when no code has arrived yet or the typed code differs from the stored
				// one, e.g. the reply carried one code and the user typed another; the second step
				// is not started.
				showToast("请输入正确的验证码！");
				return;
			}

			// 启动第二页
			Intent intent = new Intent(this, UserRegistSecondActivity.class);
			// The phone, the typed captcha and the local-phone flag become extras read by
			// UserRegistSecondActivity; request code 1 is the one onActivityResult forwards.
			intent.putExtra("phone", phoneInput.getText().toString());
			intent.putExtra("captcha", captcha);
			intent.putExtra("isSZPhone", isSzPhone);

			// 启动第二页
			startActivityForResult(intent, 1);
		}
	}

	/** 消息处理 ************************************************************************************************* */

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);

		// 发送验证码成功
		if (2028 == msg.what) {
			// The success payload is read as a map keyed by the Integers 0 and 1; get(0) autoboxes
			// to Integer, so lookups match only Integer keys.
			@SuppressWarnings("unchecked")
			HashMap<Object, Object> map = (HashMap<Object, Object>) msg.obj;

			// 期待的验证码, 根据此验证码进行验证
			expectedCaptcha = (String) map.get(0);

			// 是否苏州本地手机
			isSzPhone = (Boolean) map.get(1);

			// 界面变化
			showToast("验证码已发送到指定手机, 请注意查收！");
			countdown.startCountdown();
		}
		// 发送验证码失败
		else if (2029 == msg.what) {
			// Stopping re-enables the phone field and send button that onClick disabled, so the
			// user can request again.
			countdown.stopCountdown();

			// 是否用户已存在
			if (msg.obj != null && "1603".equals(msg.obj.toString())) {
				showToast("用户已存在！");
			} else {
				showToast("抱歉, 获取验证码失败, 请重试");
			}
		}
	}

	/** 业务设置 ************************************************************************************************* */

	@Override
	protected final void initLogic() {
		// onClick's send-code branch uses smsLogic, so this must have run first; replies reach
		// onHandlerMessage through this activity's handler.
		smsLogic = new TaxiController();
		smsLogic.setHandler(getHandler());
	}

	/** 额外方法 ************************************************************************************************* */

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the countdown stops re-posting itself after the activity is
		// destroyed.
		countdown.stopCountdown();
	}

	/** 苏州移动号码提示对话框: 直接登录 或 继续注册 */
	static void showSuzhouMobileDialog(UserRegistFirstActivity activity) {
		Dialog dialog = new Dialog(activity, R.style.taxi_order_style);
		dialog.setContentView(R.layout.user_regist_first);
		TextView messageText = (TextView) dialog.findViewById(R.id.message_view);
		TextView loginText = (TextView) dialog.findViewById(R.id.login_text);
		TextView registerText = (TextView) dialog.findViewById(R.id.confirm_view);
		messageText.setText("苏州移动号码+10086服务密码可直接登录");
		loginText.setText("直接登录 ");
		registerText.setText("继续注册");
		dialog.findViewById(R.id.login_text).setOnClickListener(new DirectLoginClickListener(activity, dialog));
		dialog.findViewById(R.id.confirm_view).setOnClickListener(new ContinueRegisterClickListener(activity, dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 1:
			// Any result except RESULT_CANCELED, such as the 1 the second step sets on success, is
			// forwarded as result 1 with the same data, and this step closes. The second step's
			// back button finishes without a result, which leaves this step open.
			if (resultCode != RESULT_CANCELED) {
				setResult(1, data);
				finish();
			}
			break;
		}
	}
}
