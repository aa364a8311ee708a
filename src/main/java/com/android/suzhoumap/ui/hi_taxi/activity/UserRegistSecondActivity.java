/*
 * Handles the second registration step: it shows the phone number passed from the first step,
 * validates name, password and sex, and sends a signed registration request through UserRequest
 * with the captcha and local-phone flag from the intent extras. The pendingUser field blocks
 * repeat submits from the moment a request is sent until the failure reply clears it or the
 * success reply replaces it with the server's user. On success the user is saved as logged in, and
 * the activity finishes with result 1, which the first step forwards to its own caller.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.login.UserRequest;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.gaeainfo.codec.MD5Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户注册, 第二步
 */
public class UserRegistSecondActivity extends BasicActivity implements View.OnClickListener {

    // 基础
    private TextView titleText;
    private Button backButton;
    //
    private TextView phoneText;
    private EditText passwordInput;
    private EditText nameInput;
    private EditText inviteInput;
    private Button submitButton;
    // 性别选择组件
    private RadioGroup sexGroup;
    /**
     * Package-private so SexCheckedListener can uncheck and recolor these two buttons.
     */
    RadioButton maleButton;// 男
    RadioButton femaleButton;// 女
    //
    private UserInfo pendingUser;// 保存已发送注册请求的用户对象
    // 业务
    private UserRemoteApi registerLogic;

    /** 状态方法 ************************************************************************************************* */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载页面
        setContentView(R.layout.activity_user_regist_second);

        // 初始化控件对象
        titleText = (TextView) findViewById(R.id.app_common_title);
        backButton = (Button) findViewById(R.id.app_common_btn_left);
        phoneText = (TextView) findViewById(R.id.et_telephone_toregister);
        passwordInput = (EditText) findViewById(R.id.et_password_toregister);
        nameInput = (EditText) findViewById(R.id.et_name_toregister);
        inviteInput = (EditText) findViewById(R.id.et_invitecode_toregister);
        submitButton = (Button) findViewById(R.id.btn_commit);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        maleButton = (RadioButton) findViewById(R.id.rb_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_female);

        // 填充标题文字
        titleText.setText(getResources().getString(R.string.title_userregister_second));

        // 获取传递的手机号码, 填充手机号码
        String phone = getIntent().getStringExtra("phone");
        phoneText.setText(phone);

        // 添加监听
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
    }

    /** 消息处理 ************************************************************************************************* */

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);

        // 注册成功
        if (2050 == msg.what) {
            dismissProgress();

            // 保存用户
            pendingUser = (UserInfo) msg.obj;
            // The reply's UserInfo replaces the local one; phone and password are filled from the
            // fields still on screen, the password is hashed the same way as in the request, and
            // login state is set to 1 before saving.
            pendingUser.setPhone(phoneText.getText().toString());
            pendingUser.setPassword(MD5Codec.encodePassword(passwordInput.getText().toString()));
            pendingUser.setLoginState(1);
            UserInfoDao.getInstance().saveUser(pendingUser);

            // 准备返回值
            Intent intent = new Intent();
            // msg is passed back to the caller only when non-empty; tip is only shown as a toast.
            if (!AppUtil2.isEmpty(pendingUser.getMsg())) {
                intent.putExtra("msg", pendingUser.getMsg());
            }
            if (!AppUtil2.isEmpty(pendingUser.getTip())) {
                showToast(pendingUser.getTip());
            }

            // 反馈给上一个页面
            setResult(1, intent);
            // The result code 1 set just above is not RESULT_CANCELED, so
            // UserRegistFirstActivity's onActivityResult forwards it and finishes as well.
            finish();
        }

        // 注册失败
        else if (2051 == msg.what) {
            dismissProgress();

            // 释放当前用户
            pendingUser = null;

            // 注册失败原因
            String error = (String) msg.obj;
            // Clearing pendingUser above allows a corrected resubmit. Known codes get their own
            // toast (existing user, bad invite code, bad captcha), and any other value, including
            // null, gets the generic failure toast.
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

    /** 按钮监听 ************************************************************************************************ */

    @Override
    public void onClick(View v) {

        // 返回按钮
        if (R.id.app_common_btn_left == v.getId()) {
            finish();
        }
        // 提交按钮
        else if (R.id.btn_commit == v.getId()) {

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
            // Each check returns at its first failure, so only one toast appears; the order is
            // name, phone, password. An empty name stops here even when the password is empty too.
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
            String phone = phoneText.getText().toString();
            // The phone comes from the label filled from the intent extra, so this check fails
            // only if the first step passed an unexpected value.
            if (!AppUtil2.isElevenDigits(phone)) {
                showToast("请输入正确的电话号码！");
                valid = false;
            } else {
                userInfo.setPhone(phone);
            }
            if (!valid) {
                return;
            }

            // 输入验证 : 密码
            String pwd1 = passwordInput.getText().toString();
            // Accepted lengths are 6 to 20 characters: "abc12" (5) is too short and "abc123" (6)
            // passes; only the hash is stored.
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
                userInfo.setPassword(MD5Codec.encodePassword(pwd1));
            }
            if (!valid) {
                return;
            }

            // 环选性别
            if (maleButton.isChecked()) {
                // If neither button is checked, no setSex call runs, and the field keeps
                // UserInfo's default.
                userInfo.setSex(0);
            } else if (femaleButton.isChecked()) {
                userInfo.setSex(1);
            }

            // 手机类型
            boolean isSzPhone = getIntent().getBooleanExtra("isSZPhone", false);
            // A missing extra counts as false and gives account type "139"; true gives "CMCC".
            if (isSzPhone) {
                userInfo.setAccountType("CMCC");
            } else {
                userInfo.setAccountType("139");
            }

            // 发送注册请求
            showProgress("注册中", "请稍后...");
            // 远程请求
            UserRemoteApi registerLogic = this.registerLogic;
            // The progress dialog shown just above is dismissed by both reply branches in
            // onHandlerMessage.
            String inviteCode = inviteInput.getText().toString();
            String captcha = getIntent().getStringExtra("captcha");
            //
            List<NameValuePair> lst = new ArrayList<NameValuePair>();
            // phone, userName, sex and password are always sent; sex is sent as text and the
            // password already hashed.
            lst.add(new BasicNameValuePair("phone", userInfo.getPhone()));
            lst.add(new BasicNameValuePair("userName", userInfo.getUserName()));
            lst.add(new BasicNameValuePair("sex", String.valueOf(userInfo.getSex())));
            lst.add(new BasicNameValuePair("password", userInfo.getPassword()));
            // The invite code and captcha are added only when non-empty, so an empty invite field
            // leaves that parameter out.
            if (!AppUtil2.isEmpty(inviteCode))
                lst.add(new BasicNameValuePair("inviteCode", inviteCode));
            if (!AppUtil2.isEmpty(captcha))
                lst.add(new BasicNameValuePair("captcha", captcha));
            //
            String url;
            HashMap<Object, Object> requestParams = new HashMap<Object, Object>();
            // Both addresses are signed with the same parameter list; the account type chosen
            // above picks the base address.
            if ("139".equals(userInfo.getAccountType())) {
                url = AppUtil2.buildSignedUrl("http://api.registration.example/cmcc139/auth/register/139", lst);
            } else {
                url = AppUtil2.buildSignedUrl("http://api.registration.example/cmcc139/auth/register/cmcc", lst);
            }
            //
            requestParams.put("url", url);
            // 25: 注册请求
            new UserRequest().resend(registerLogic, 25, requestParams);

            // 记录
            pendingUser = userInfo;
        }
    }

    /** 业务设置 ************************************************************************************************* */

    @Override
    protected final void initLogic() {
        // onClick's request uses registerLogic, so this must have run first; replies come back to
        // this activity's handler.
        registerLogic = new UserRemoteApi();
        registerLogic.setHandler(getHandler());
    }
}
