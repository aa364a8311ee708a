/*
 * Handles registration on a single page: the user requests a captcha for the typed phone number,
 * then submits name, phone, captcha, password with confirmation, a gender from GenderSelector and
 * an optional invite code in one registerLogic.register call. onClick starts both requests.
 * onHandlerMessage handles captcha replies by starting or stopping the RegisterActivityCountdown,
 * and registration replies by saving the user or clearing the pending guard. The captcha is not
 * checked locally; it goes with the registration, and the account type is always "139".
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.ColorDrawableSpec;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.ui.hi_taxi.componet.GenderSelector;
import com.android.suzhoumap.ui.hi_taxi.componet.ToggleStyle;
import com.android.suzhoumap.util.AppUtil2;
import com.gaeainfo.codec.MD5Codec;

import java.io.UnsupportedEncodingException;

/**
 * 用户注册
 */
public class UserRegisterActivity extends BasicActivity implements View.OnClickListener {

    //
    EditText phoneInput;
    /**
     * Package-private, like phoneInput, because RegisterActivityCountdown re-enables and relabels
     * them.
     */
    Button sendCodeButton;// 计时期间 disable
    //
    private EditText captchaInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText nameInput;
    private GenderSelector genderSelector;
    //
    private RegisterActivityCountdown countdown;// 倒计时定时器
    /**
     * Cleared on each captcha request and set from the captcha field during submit, even if a
     * later check then fails.
     */
    private String captchaCode = null;// 注册时需要带上的验证码
    //
    private UserInfo pendingUser;// 保存已发送注册请求的用户对象
    // 业务
    TaxiController smsLogic;
    UserRemoteApi registerLogic;

    /** 状态方法 ************************************************************************************************* */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_user_register);

        // 倒计时对象
        countdown = new RegisterActivityCountdown(this);

        // 设置标题
        CommonTitle title = (CommonTitle) findViewById(R.id.title_2);
        // Button index 0 of the title sends its clicks to this activity; onClick's back branch
        // matches R.id.app_common_btn_left.
        title.setOnButtonClickListener(0, this);

        // 初始化控件对象
        nameInput = (EditText) findViewById(R.id.name_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        captchaInput = (EditText) findViewById(R.id.et_captcha);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmInput = (EditText) findViewById(R.id.et_password_confirm);
        sendCodeButton = (Button) findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_commit)).setOnClickListener(this);

        // 性别选择组件
        ToggleStyle maleStyle = new ToggleStyle( //
                new ColorDrawableSpec(R.drawable.male, Color.WHITE), //
                new ColorDrawableSpec(R.drawable.male_non, Color.GRAY)//
                );
        ToggleStyle femaleStyle = new ToggleStyle( //
                new ColorDrawableSpec(R.drawable.female, Color.WHITE), //
                new ColorDrawableSpec(R.drawable.female_non, Color.GRAY)//
                );
        // Each gender's ToggleStyle is built from two drawable-and-color specs; the selector is
        // attached to the gender layout and read on submit.
        genderSelector = new GenderSelector(maleStyle, femaleStyle);
        genderSelector.attachTo((LinearLayout) findViewById(R.id.ll_gender));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /** 业务设置 ************************************************************************************************* */

    @Override
    protected final void initLogic() {
        // Both controllers report to one handler, so onHandlerMessage tells captcha and
        // registration replies apart only by msg.what.
        smsLogic = new TaxiController();
        smsLogic.setHandler(getHandler());
        registerLogic = new UserRemoteApi();
        registerLogic.setHandler(getHandler());
    }

    /** 按钮监听 ************************************************************************************************ */

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 返回按钮
        if (R.id.app_common_btn_left == id) {
            finish();
        }
        // 发送验证码按钮
        else if (R.id.send_code_button == id) {

            // 电话号码输入合法性验证
            String phone = phoneInput.getText().toString();
            if (!AppUtil2.isElevenDigits(phone)) {
                showToast("请输入正确的电话号码！");
                return;
            }

            // 清空上一次的验证码
            captchaCode = null;

            // 申请验证码
            try {
                // captchaCode was cleared just above. The button and phone field are locked only
                // after sendCaptcha returns; on UnsupportedEncodingException the error is logged
                // and both stay enabled.
                smsLogic.sendCaptcha(phone);
                sendCodeButton.setEnabled(false);// disable
                sendCodeButton.setText(getResources().getString(R.string.title_resend) + "...");
                phoneInput.setEnabled(false);
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.logError(e);
            }
        }
        // 提交按钮
        else if (R.id.btn_commit == id) {

            // 防止连续提交
            if (pendingUser != null) {
                showToast("正在发送注册请求 ...");
                return;
            }

            // 准备信息
            boolean valid = true;
            UserInfo userInfo = new UserInfo();

            // 输入验证 : 姓名
            String userName = nameInput.getText().toString();
            // Checks run in the order name, phone, captcha, password, confirmation, and the first
            // failure returns with its toast. For example, a name of "Li" with a valid phone and
            // an empty captcha field stops at the captcha check before any password is read.
            if (userName.length() == 0) {
                showToast("请输入您的姓名！");
                valid = false;
            } else if (userName.length() > 11) {
                showToast("用户名长度超出最大限制！");
                valid = false;
            } else {
                userInfo.setUserName(userName);
            }
            if (!valid) {
                return;
            }

            // 输入验证 : 电话
            String phone = phoneInput.getText().toString();
            if (!AppUtil2.isElevenDigits(phone)) {
                showToast("请输入正确的电话号码！");
                valid = false;
            } else {
                userInfo.setPhone(phone);
            }
            if (!valid) {
                return;
            }

            // 输入验证 : 验证码
            String captcha = captchaInput.getText().toString();
            if (AppUtil2.isEmpty(captcha)) {
                showToast("请输入正确的验证码！");
                valid = false;
            } else {
                captchaCode = captcha;
            }
            if (!valid) {
                return;
            }

            // 输入验证 : 密码
            String pwd1 = passwordInput.getText().toString();
            if (pwd1.length() == 0) {
                showToast("请输入密码！");
                valid = false;
            } else if (pwd1.length() < 6) {
                showToast("密码长度小于6！");
                valid = false;
            } else if (pwd1.length() > 20) {
                showToast("密码长度超出最大限制！");
                valid = false;
            } else {
                // The plain text is held only until the confirmation check below compares against
                // it.
                userInfo.setPassword(pwd1);
            }
            if (!valid) {
                return;
            }

            // 输入验证 : 密码确认
            String pwd2 = confirmInput.getText().toString();
            // A match replaces the plain text with its hash; "abc123" against "abc124" fails here.
            if (!pwd2.equals(userInfo.getPassword())) {
                showToast("两次输入的密码不相同！");
                valid = false;
            } else {
                userInfo.setPassword(MD5Codec.encodePassword(pwd2));
            }
            if (!valid) {
                return;
            }

            // 环选性别
            userInfo.setSex(genderSelector.getSelectedSex());

            // 手机类型
            userInfo.setAccountType("139");

            // 发送注册请求
            showProgress("注册中", "请稍后...");
            // The invite code is read from its field on each submit, and captchaCode holds the
            // text validated above. pendingUser is set right after, blocking further submits until
            // a reply arrives.
            registerLogic.register(userInfo, ((EditText) findViewById(R.id.et_invitecode)).getText().toString(),
                    captchaCode);

            // 记录
            pendingUser = userInfo;
        }
    }

    /** 消息处理 ************************************************************************************************* */

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);

        // 发送验证码成功
        if (2028 == msg.what) {
            showToast("验证码已发送到指定手机, 请注意查收！");
            // A second success while the countdown is running is ignored by startCountdown, so the
            // timer does not restart.
            countdown.startCountdown();
        }
        // 发送验证码失败
        else if (2029 == msg.what) {
            // Re-enables the phone field and send button that onClick disabled, so the number can
            // be corrected and sent again.
            countdown.stopCountdown();

            // 是否用户已存在
            if (msg.obj != null && "1603".equals(msg.obj.toString())) {
                showToast("用户已存在！");
            } else {
                showToast("抱歉, 获取验证码失败, 请重试");
            }
        }

        // 注册成功
        else if (2050 == msg.what) {
            dismissProgress();

            // 保存用户
            pendingUser = (UserInfo) msg.obj;
            pendingUser.setPhone(phoneInput.getText().toString());
            // At submit the confirmation field equals the validated password, so hashing it
            // repeats the sent hash unless the field was edited while waiting.
            pendingUser.setPassword(MD5Codec.encodePassword(confirmInput.getText().toString()));
            pendingUser.setLoginState(1);
            UserInfoDao.getInstance().saveUser(pendingUser);

            // 准备返回值
            Intent intent = new Intent();
            if (!AppUtil2.isEmpty(pendingUser.getMsg())) {
                intent.putExtra("msg", pendingUser.getMsg());
            }
            if (!AppUtil2.isEmpty(pendingUser.getTip())) {
                showToast(pendingUser.getTip());
            }

            // 反馈给上一个页面
            setResult(1, intent);
            // Result 1 with the optional msg extra is handed to the caller before closing.
            finish();
        }

        // 注册失败
        else if (2051 == msg.what) {
            // The failure branch also clears pendingUser so a corrected form can be resubmitted.
            dismissProgress();

            // 释放当前用户
            pendingUser = null;

            // 注册失败原因
            String error = (String) msg.obj;
            // Known codes get their own toast; any other value, including null, gets the generic
            // failure toast.
            if ("1603".equals(error)) {
                showToast("用户已存在！");
            } else if ("1610".equals(error)) {
                showToast("请填写正确的邀请码！");
            } else if ("1615".equals(error)) {
                showToast("验证码错误！");
            } else {
                showToast("抱歉, 注册失败, 请重试");
            }
        }
    }

    /** 额外方法 ************************************************************************************************* */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the countdown stops re-posting itself after the activity is
        // gone.
        countdown.stopCountdown();
    }

    @Override
    protected void onStop() {
        // Only delegates to super; the countdown keeps ticking while the activity is stopped and
        // is cancelled only through stopCountdown.
        super.onStop();
    }
}
