/*
 * Resets the password of a "139" account in two steps. The first step checks the phone number,
 * sends a signed captcha request through UserRequest and locks the phone field and the send
 * button. The second step checks the captcha, the new password and its confirmation, hashes the
 * password with MD5 and sends modifyUser with the captcha. UserRemoteApi replies to the activity's
 * handler, and onHandlerMessage turns each message code into a toast. It also starts or resets the
 * resend countdown and ends the screen when the change succeeds.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.login.UserRequest;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.util.AppUtil2;
import com.gaeainfo.codec.MD5Codec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 忘记密码界面
 */
public class UserFindPswActivity extends BasicActivity implements View.OnClickListener {

    /**
     * 用户账号的逻辑控制器
     */
    private UserRemoteApi userLogic;
    /**
     * 倒计时控制器
     */
    private ResendCodeCountdown countdown;

    /**
     * 界面上的控件
     */
    EditText phoneInput;
    /**
     * These fields are all looked up once in onCreate and read on each click.
     */
    private EditText verifyCodeText;
    private EditText newPswText;
    private EditText confirmPswText;
    /**
     * This button is disabled and its text changed while a captcha request is running; the
     * countdown is started or reset from the handler.
     */
    Button sendCaptchaButton;

    /**
     * 业务过程中所用到的变量
     */
    private String phoneNum;
    /**
     * The captcha is copied here from the input field on submit and is passed to modifyUser as its
     * last argument.
     */
    private String verifyCode;
    /**
     * This flag is set after modifyUser is sent and cleared by the 2096 and 2097 replies. It stops
     * a second submit while one is pending.
     */
    private boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_taxi_findpsw_actiity);

        // The countdown takes this activity, and onDestroy resets it so it does not outlive the
        // screen.
        countdown = new ResendCodeCountdown(this);

        CommonTitle titleView = (CommonTitle) findViewById(R.id.login_title);
        // Slot 0 of the title is its back button; the click comes back as title_text_left_back.
        titleView.setOnButtonClickListener(0, this);

        phoneInput = (EditText) findViewById(R.id.findpsw_account_tv);
        verifyCodeText = (EditText) findViewById(R.id.verify_et);
        newPswText = (EditText) findViewById(R.id.input_password_et);
        confirmPswText = (EditText) findViewById(R.id.verify_password_et);

        sendCaptchaButton = (Button) findViewById(R.id.get_code_btn);
        sendCaptchaButton.setOnClickListener(this);
        Button okButton = (Button) findViewById(R.id.findpsw_submit_btn);
        okButton.setOnClickListener(this);
    }

    @Override
    protected final void initLogic() {
        userLogic = new UserRemoteApi();
        //设置回调函数
        userLogic.setHandler(getHandler());
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();

        if (R.id.get_code_btn == id) {
            String phone = phoneInput.getText().toString();
            // The number is checked on each press, so an edited number that is not eleven digits
            // is refused before any request.
            if (!(AppUtil2.isElevenDigits(phone))) {
                showToast("请输入正确的手机号码");
            } else {
                verifyCode = null;
                phoneNum = null;
                    //请求发送验证码
                    List list = new ArrayList();
                    // The parameters are phone and type "0"; buildSignedUrl appends them to the
                    // captcha endpoint together with a signature.
                    list.add(new BasicNameValuePair("phone", phone));
                    list.add(new BasicNameValuePair("type", "0"));
                    HashMap map = new HashMap();
                    map.put("url", AppUtil2.buildSignedUrl("http://api2.citymap.example/cmcc139/auth/captcha", list));
                    // The request goes through userLogic, so its reply reaches this activity's
                    // handler as 2054 or 2055.
                    new UserRequest().resend(userLogic, 27, map);
                    //倒计时和按钮点击控制
                    sendCaptchaButton.setEnabled(false);
                    String tmpText = getResources().getString(R.string.get_verify_code_btn_waiting_text);
                    sendCaptchaButton.setText(tmpText + "...");
                    // Locking the phone field keeps the number the captcha was sent to from being
                    // changed before submit.
                    phoneInput.setEnabled(false);
            }
        } else if (R.id.findpsw_submit_btn == id) {
            if (isRequesting) {
                showToast("请求发送中...");
            } else {
                UserInfo user = new UserInfo();
                // Sex -1 and account type "139" are fixed values, since this request only changes
                // the password.
                user.setSex(-1);
                user.setAccountType("139");
                String phone = phoneInput.getText().toString();
                if (!(AppUtil2.isElevenDigits(phone))) {
                    showToast("请输入正确的电话号码");
                } else {
                    user.setPhone(phone);

                    String tempCode = verifyCodeText.getText().toString();
                    if (AppUtil2.isEmpty(tempCode)) {
                        showToast("请输入验证码!");
                    } else {
                        verifyCode = tempCode;
                        //设置密码
                        String tempPsw = newPswText.getText().toString();
                        // The new password is only checked for being non-empty; no length or
                        // character rule is applied.
                        if (tempPsw.length() == 0) {
                            showToast("请输入您的新密码!");
                        } else {
                            user.setPassword(tempPsw);
                            String tempPsw2 = confirmPswText.getText().toString();
                            // The plain texts are compared before hashing; for example "abc" and
                            // "abd" stop here with a toast.
                            if (!tempPsw2.equals(user.getPassword())) {
                                showToast("两次输入的密码不相同");
                            } else {
                                try {
                                    // The MD5 digest replaces the plain password on the UserInfo;
                                    // if encoding throws, the exception is logged and the flow
                                    // goes on to the request.
                                    user.setPassword(MD5Codec.encodePassword(tempPsw2));
                                } catch (Exception e) {
                                    ErrorLogger.logException(e);
                                }
                                showProgress("请求中", "请稍后...");
                                // The captcha travels beside the user object rather than inside
                                // it; the reply arrives as 2096 or 2097.
                                userLogic.modifyUser(user, null, true, verifyCode);
                                isRequesting = true;
                            }
                        }
                    }
                }

            }
        }//关闭界面
        else if (R.id.title_text_left_back == id) {
            finish();
        }
    }

    @Override
    protected final void onHandlerMessage(final Message msg) {
        super.onHandlerMessage(msg);

        //验证码获取成功
        if (2054 == msg.what) {
            showToast("验证码已发送到指定手机, 请注意查收！");
            countdown.start();
        } //验证码获取失败
        else if (2055 == msg.what) {
            countdown.reset();
            // msg.obj carries the server error code; "1604" means the user does not exist, and any
            // other value gets the general retry toast.
            if (msg.obj != null && msg.obj.toString().equals("1604")) {
                showToast("用户不存在！");
            } else {
                showToast("抱歉, 获取验证码失败, 请重试");
            }
        } //密码修改成功
        else if (2096 == msg.what) {
            dismissProgress();
            countdown.reset();
            showToast("密码修改成功！");

            // UserLoginActivity starts this screen with request code 2, and its onActivityResult
            // handles only codes 0 and 1, so this result is not read there.
            setResult(1);
            finish();

            isRequesting = false;
        } //密码修改失败
        else if (2097 == msg.what) {
            dismissProgress();
            if (msg.obj != null) {
                // The cast assumes UserRemoteApi puts a String error code in obj; a code other
                // than "1604" or "1615" shows no toast.
                String errorCode = (String) msg.obj;
                if ("1604".equals(errorCode)) {
                    showToast("该用户不存在!");
                } else if ("1615".equals(errorCode)) {
                    showToast("验证码错误！");
                }
            } else {
                showToast("抱歉, 密码修改失败...");
            }

            String errorStr = "set psw failed:" + msg.obj;
            ErrorLogger.logDebug();

            setResult(RESULT_OK);
            isRequesting = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here stops the countdown from updating the views of a screen that is already
        // destroyed.
        countdown.reset();
    }
}
