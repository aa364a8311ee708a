/*
 * Completes registration after a CMCC login is refused because the user's details are missing. It
 * takes the phone and the encoded password from the intent extras and asks for a name, an optional
 * invite code and a sex chosen through GenderSelector. The OK button and the back key both send
 * UserRemoteApi.register. The handler's success branch saves the returned user as logged in and
 * hands display data back through setResult. Any failure returns RESULT_CANCELED, and either way
 * the screen finishes.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.ColorDrawableSpec;
import com.android.suzhoumap.ui.hi_taxi.componet.GenderSelector;
import com.android.suzhoumap.ui.hi_taxi.componet.ToggleStyle;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.util.AppUtil2;

/**
 * 补全用户信息界面
 */
public class UserInfoCompleteActivity  extends BasicActivity implements View.OnClickListener{
    /**
     * 注册过程中的用户实体
     */
    private UserInfo userInfo;
    /**
     * 标识注册是否失败
     */
    private boolean isRegisterFail;

    /**
     * 用户注册的逻辑控制器
     */
    private UserRemoteApi registerLogic;

    /**
     * 界面上的控件
     */
    private EditText userNameText;
    private EditText inviteText;
    private GenderSelector genderSelector;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_taxi_addinfo_activity);

        userInfo = new UserInfo();
        userInfo.setAccountType("CMCC");
        // The extras come from UserLoginActivity, which passes the pending account and the
        // password already encoded for the CMCC login.
        userInfo.setPhone(getIntent().getStringExtra("phone"));
        userInfo.setPassword(getIntent().getStringExtra("password"));
        isRegisterFail = false;

        userNameText = (EditText) findViewById(R.id.register_user_name_et);
        inviteText = (EditText) findViewById(R.id.add_recomm_et);

        View okButton = findViewById(R.id.register_btn);
        okButton.setOnClickListener(this);

        // Each ToggleStyle pairs a selected drawable and text color with a normal one: white on
        // selected, gray on normal.
        int w = R.drawable.yzd_hi_man_selected;
        int g = Color.WHITE;
        ToggleStyle maleStyle = new ToggleStyle(new ColorDrawableSpec(w, g), new ColorDrawableSpec(R.drawable.yzd_hi_man_normal,
                                                                                                      Color.GRAY));
        ToggleStyle femaleStyle = new ToggleStyle(new ColorDrawableSpec(R.drawable.yzd_hi_woman_selected, g),
                                             new ColorDrawableSpec(R.drawable.yzd_hi_woman_normal, Color.GRAY));

        genderSelector = new GenderSelector(maleStyle, femaleStyle);
        // The selector works inside the given layout, and getSelectedSex later reads the current
        // choice from it.
        genderSelector.attachTo((LinearLayout) findViewById(R.id.register_user_sex_ly));
    }

    @Override
    protected final void initLogic() {
        registerLogic = new UserRemoteApi();
        //设置回调函数
        registerLogic.setHandler(getHandler());
    }

    @Override
    public void onClick(final View v) {
        // Only the OK button has this listener, so every click here is a submit.
        String tempText = userNameText.getText().toString();
        String inviteCode = inviteText.getText().toString();
        // Only the name is required; an empty invite code is still sent to register.
        if (tempText.length() == 0) {
            showToast("请输入您的姓名!");
        } else {
            userInfo.setUserName(tempText);
            userInfo.setSex(genderSelector.getSelectedSex());
            showProgress("提示", "请稍候...");
            registerLogic.register(userInfo, inviteCode, null);
        }
    }

    @Override
    protected final void onHandlerMessage(final Message msg) {
        super.onHandlerMessage(msg);
        // The progress dialog is dismissed for every message before the code is checked.
        dismissProgress();
        //验证成功
        if (2050 == msg.what) {
            // The server's user object replaces the local one. Phone and password are then set
            // again from the extras so the saved record can log in again.
            userInfo = (UserInfo) msg.obj;
            userInfo.setPhone(getIntent().getStringExtra("phone"));
            userInfo.setPassword(getIntent().getStringExtra("password"));
            userInfo.setLoginState(1);
            // The user is saved with login state 1, which marks the session as logged in.
            UserInfoDao.getInstance().saveUser(userInfo);

            isRegisterFail = false;

            Intent intent = new Intent(this, SlidingMainActivity.class);
            // These extras are read by UserLoginActivity.onActivityResult under request code 1 and
            // copied into its own result intent.
            if (!AppUtil2.isEmpty(userInfo.getMsg())) {
                intent.putExtra("msg", userInfo.getMsg());
            }
            if (!AppUtil2.isEmpty(userInfo.getTip())) {
                showToast("登录成功，欢迎您！");
                intent.putExtra("activityTitle", "");
                intent.putExtra("tip", userInfo.getTip());
                intent.putExtra("jumpUrl", userInfo.getJumpUrl());
            }

            // Result code 1 is the success value UserLoginActivity checks; the intent built above
            // goes back as data, not as a new screen.
            setResult(1,intent);
            finish();
        } //验证失败
        else if (2051 == msg.what) {
            String errorType = (String) msg.obj;
            // Error "1610" is shown as a wrong invite code; every other error gets the general
            // failure toast.
            if ("1610".equals(errorType)) {
                showToast("请填写正确的邀请码！");
            } else {
                showToast("抱歉, 注册失败, 请重试！");
            }
            // RESULT_CANCELED sends UserLoginActivity into its branch that clears the pending
            // credentials.
            setResult(RESULT_CANCELED);
            finish();

            isRegisterFail = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity, so none go on to the
        // default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen. It sends the same registration as the OK button, or asks
        // for a name when that field is empty.
        String tempText = userNameText.getText().toString();

        if (tempText.length() == 0 ) {
            showToast("请输入您的姓名!");
        } else {
            String inviteCode = inviteText.getText().toString();
            userInfo.setUserName(tempText);
            userInfo.setSex(genderSelector.getSelectedSex());
            showProgress("提示", "请稍候...");
            registerLogic.register(userInfo, inviteCode, null);
        }
    }
}
