/*
 * Profile screen for the stored user: phone, name with a title by sex, daily sign-in (打卡) state
 * and counts, monthly taxi coupon use, and entries to favorites, orders, stations, lottery details
 * and sharing. initLogic makes the UserRemoteApi and TaxiTicketService and binds them to the
 * activity handler. onCreate and onResume load the user and send requests, and replies come back
 * as handler messages that onHandlerMessage turns into view changes and saved sign dates. The
 * shared user field is reloaded in several places, is edited in place before modifyUser, and is
 * saved or reloaded by the reply. Without a stored user the screen shows a toast and finishes.
 */
package com.android.suzhoumap.ui.menu.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.login.UserRequest;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.LotteryRecord;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.info.model.NotifyInfo;
import com.android.suzhoumap.logic.taxi.request.TaxiTicketService;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.ui.SplashActivity;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.favorite.NewMyFavoriteActivity;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormActivity;
import com.android.suzhoumap.ui.menu.orderform.TaxiTicketActivity;
import com.android.suzhoumap.ui.menu.user.view.SwitchButton;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Its onClick dispatches on view id for the views registered at the end of onCreate.
 */
public class MyProfileActivity extends BasicActivity implements View.OnClickListener {
    private Button    backButton;
    private TextView  phoneText;
    private TextView  nameText;
    private ImageView editButton;
    private TextView favoriteButton;
    private TextView normalStationButton;
    private Button    logoutButton;
    private TextView orderFormButton;

    private SwitchButton signInSwitch;

    private TextView signInButton;

    private TextView drawCountText;
    private TextView dayCountText;
    private ImageView signedInIcon;

    private TextView lotteryDetailButton;

    /**
     * Package-visible. Set in initLogic and used for sign-in, sign status, profile edits and the
     * overview request in onResume.
     */
    UserRemoteApi userApi;
    /**
     * Kept as a field so the 2096 reply and onDestroy can dismiss it.
     */
    Dialog editProfileDialog;

    private TextView shareButton;

    private TaxiTicketService taxiTicketService;

    /**
     * Loaded from UserInfoDao. The edit dialog sets its name and sex before modifyUser, 2096 saves
     * it, and 2097 reloads it.
     */
    UserInfo user;
    private RelativeLayout taxiTicketLayout;
    /**
     * Stays hidden until message 2148 makes it visible with the coupon counts.
     */
    private TextView       couponText;

        // region oncreate


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);

        backButton = (Button) findViewById(R.id.asb_btn_left);
        findViewById(R.id.estimate_notice).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.asb_tv_middle)).setText(R.string.txt_title_my_profile);

        logoutButton = (Button) findViewById(R.id.btn_logout);
        findViewById(R.id.btn_quit);

        phoneText = (TextView) findViewById(R.id.tv_my_profile_phone);
        signInButton = (TextView) findViewById(R.id.tv_profile_sign_in_btn);
        nameText = (TextView) findViewById(R.id.tv_name);
        editButton = (ImageView) findViewById(R.id.iv_edit_profile);
        signedInIcon = (ImageView) findViewById(R.id.iv_profile_signed_in_14_days);
        favoriteButton = (TextView) findViewById(R.id.tv_my_profile_my_favorites);
        orderFormButton = (TextView) findViewById(R.id.tv_my_profile_order_form);
        normalStationButton = (TextView) findViewById(R.id.tv_my_profile_normal_station);

        drawCountText = (TextView) findViewById(R.id.tv_draw_count);
        // The count views keep their numbers as Integer tags. dayCountText's tag is parsed and
        // increased on sign-in replies, so it must start as a number and not null.
        drawCountText.setTag(0);

        dayCountText = (TextView) findViewById(R.id.tv_day_count);
        dayCountText.setTag(0);

        lotteryDetailButton = (TextView) findViewById(R.id.tv_lottery_detail);
        shareButton = (TextView) findViewById(R.id.tv_profile_share_btn);

        couponText = (TextView) findViewById(R.id.tv_my_coupon);

        taxiTicketLayout = (RelativeLayout) findViewById(R.id.rl_taxi_ticket);

        signInSwitch = (SwitchButton) findViewById(R.id.sb_profile_signin);


        //初始化switch button状态
        if (PrefsAccessor.getPrefs().isSignService()) {
            signInSwitch.setChecked(true);
        } else {
            signInSwitch.setChecked(false);
        }

        signInSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsAccessor.getPrefs().putBoolean(SharedPrefsDb.KEY_SIGN_SERVICE, true);
                } else {
                    PrefsAccessor.getPrefs().putBoolean(SharedPrefsDb.KEY_SIGN_SERVICE, false);
                }
            }
        });

        // Without a stored user the screen finishes, but the click listeners at the end of
        // onCreate are still registered.
        user = UserInfoDao.getInstance().loadUser();
        if (user == null) {
            showToast("您尚未登录, 请登录！");
            finish();
        } else {
            // taxiTicketService is assigned only in initLogic, so initLogic must already have
            // run before this line. The reply arrives as message 2148 or 2149.
            taxiTicketService.queryTaxiTicket(user.getPhone(), -1);
            // The logout button is shown and restyled only for a logged-in user.
            phoneText.setText(user.getPhone());
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText(R.string.txt_logout);
            logoutButton.setTextColor(getResources().getColor(R.color.red));
            logoutButton.setTextSize(18f);
            logoutButton.setBackgroundResource(R.drawable.yellow_btn_bg);

            // 显示男士或者女士
            if (user.getSex() == 0) {
                nameText.setText(user.getUserName() + "先生");
            } else if (user.getSex() == 1) {
                nameText.setText(user.getUserName() + "女士");
            }

            // 139账号,隐藏打卡,抽奖功能
            if ("139".equals(user.getAccountType())) {
                signInButton.setVisibility(View.GONE);
                lotteryDetailButton.setVisibility(View.GONE);
                findViewById(R.id.rl_taxi_ticket).setVisibility(View.GONE);
                findViewById(R.id.tv_notice_taxi_ticket_arrive).setVisibility(View.GONE);
                findViewById(R.id.fl_my_profile_chess_cards).setVisibility(View.GONE);
                findViewById(R.id.v_line_my_profile_divide_1).setVisibility(View.GONE);
                findViewById(R.id.v_line_my_profile_divide_2).setVisibility(View.GONE);
                findViewById(R.id.v_line_my_profile_divide_3).setVisibility(View.GONE);
                orderFormButton.setBackgroundDrawable(null);
                favoriteButton.setBackgroundResource(R.drawable.bottom_rounded_white);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(dpToPx(), dpToPx(), dpToPx(), 0);
                favoriteButton.setLayoutParams(lp);
                // 自动打卡处理
                if (getIntent().getBooleanExtra("auto_signin", false)) {
                    Bundle data = new Bundle();
                    data.putString("msg", "必须使用移动服务密码方式登录才能参与打卡！");
                    // The first call for this id builds the dialog through onCreateDialog(int,
                    // Bundle), with the message passed in data.
                    showDialog(REGIST_DIALOG_ID_1, data);
                }
            } else if ("CMCC".equals(user.getAccountType())) {
                // 标签区域的调整
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(dpToPx(), 0, dpToPx(), dpToPx());
                // The locally saved sign date disables the button before any server reply arrives.
                // The 2120 reply later sets the state either way.
                if (PrefsAccessor.getPrefs().isSignedOn(user.getPhone())) {
                    signInButton.setText(R.string.txt_signed_in);
                    signedInIcon.setVisibility(View.VISIBLE);
                    dayCountText.setVisibility(View.VISIBLE);
                    signInButton.setEnabled(false);
                }
                // 发起首次请求
                if (getIntent().getBooleanExtra("auto_signin", false)) {
                    if (signInButton.isEnabled()) {
                        showProgress(null, "正在打卡...");
                        userApi.requestLottery(user.getPhone());
                    } else {
                        showToast("您今天已经打过卡了！");
                    }
                }

                userApi.getSignStatus(user.getPhone());
            }

            // A non-empty msg extra shows the prize dialog. Touching outside does not close it.
            // Its button opens LotteryDetailActivity and its close icon dismisses it.
            String msg = getIntent().getStringExtra("msg");
            if (!AppUtil2.isEmpty(msg)) {
                final Dialog dialog1 = new Dialog(this, R.style.PrizeDialog);
                View contentView = LayoutInflater.from(this).inflate(R.layout.luck_draw_congratulation_byprize_dialog, null);
                dialog1.setContentView(contentView);
                dialog1.setCanceledOnTouchOutside(false);
                ((TextView) contentView.findViewById(R.id.tv)).setText(msg);
                ((Button) contentView.findViewById(R.id.btn_goto)).setText("查看中奖详情");
                contentView.findViewById(R.id.btn_goto).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfileActivity.this.startActivity(new Intent(MyProfileActivity.this, LotteryDetailActivity.class));
                        dialog1.dismiss();
                    }
                });
                contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();

                // The width is set after show(). Example: a screenWidth of 720 gives a width of
                // 576.
                WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
                lp.width = (int) (AppDroid.getInstance().screenWidth * 0.8);
                dialog1.getWindow().setAttributes(lp);
            }
        }

        // These run whether or not a user was found above.
        backButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        orderFormButton.setOnClickListener(this);
        normalStationButton.setOnClickListener(this);

        signInButton.setOnClickListener(this);
        lotteryDetailButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        taxiTicketLayout.setOnClickListener(this);
    }
    // endregion

    // region 移动登录提示
    private final int REGIST_DIALOG_ID_1 = 100;

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog result = null;
        switch (id) {
            case REGIST_DIALOG_ID_1:
                result = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.txt_alert_dialog_title))
                        .setMessage(args.getString("msg"))
                        .setPositiveButton("移动登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent i = new Intent(MyProfileActivity.this, UserLoginActivity.class);
                                i.putExtra("close_sucess", true);
                                i.putExtra("user_center", true);
                                MyProfileActivity.this.startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.txt_close, null)
                        .create();
                break;

            default:
                break;
        }
        return result;
    }

    // endregion

    private int dpToPx() {
        // Converts exactly 1dp to pixels, rounded to the nearest whole number. Example: density
        // 1.5 gives (int) (1.5 + 0.5) = 2, and density 2.0 gives (int) 2.5 = 2.
        float density = getResources().getDisplayMetrics().density;
        return (int) (1.0f * density + 0.5f);
    }

    private AlertDialog genderChoiceDialog;

    /**
     * Sex picked in the edit dialog, 0 for 男 and 1 for 女. It is copied into user only when the
     * done button is pressed.
     */
    int gender;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_profile_sex:
                // The gender chooser is built once and reused. The isShowing check keeps a second
                // tap from showing it again.
                if (genderChoiceDialog == null) {
                    genderChoiceDialog = new AlertDialog.Builder(this).setTitle("请选择性别")
                            .setItems(R.array.gender_items, new GenderChoiceListener(this)).create();
                }
                if (!genderChoiceDialog.isShowing()) {
                    genderChoiceDialog.show();
                }
                break;

            case R.id.iv_edit_profile: {
                // A new dialog is built on every tap and replaces the field. The user is reloaded
                // so the dialog starts from the stored values.
                editProfileDialog = new Dialog(this, R.style.CannotFinishDialog);
                editProfileDialog.setContentView(R.layout.register_first_page_info);
                user = UserInfoDao.getInstance().loadUser();
                final EditText nameEdit = (EditText) editProfileDialog.findViewById(R.id.et_name_input_register);
                final TextView sexText = (TextView) editProfileDialog.findViewById(R.id.tv_profile_sex_wanted_register);
                final SwitchButton sexSwitch = (SwitchButton) editProfileDialog.findViewById(R.id.sb_profile_signin);

                nameEdit.setText(user.getUserName());
                nameEdit.setSelection(nameEdit.getText().toString().length());
                gender = user.getSex();
                if (gender == 0) {
                    sexText.setText("男");
                    // The switch is off for 0 and on for 1. The listener below maps the switch
                    // back to gender the same way.
                    sexSwitch.setChecked(false);
                } else if (gender == 1) {
                    sexText.setText("女");
                    sexSwitch.setChecked(true);
                }

                sexSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                        // Only gender and the label change here, and user is not touched until
                        // done is pressed.
                        gender = (isChecked ? 1 : 0);
                        if (gender == 0) {
                            sexText.setText("男");
                        } else if (gender == 1) {
                            sexText.setText("女");
                        }
                    }
                });
                editProfileDialog.findViewById(R.id.btn_name_input_done_register).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nick = nameEdit.getText().toString();
                        // A name with special characters is rejected with a toast before any
                        // request or progress dialog.
                        if (AppUtil2.containsSpecialChar(nick)) {
                            showToast("花名中不能包含@#$/-等特殊字符");
                            return;
                        }

                        showProgress(null, "正在修改...");

                        // The shared user is changed before the reply. 2096 then saves it and
                        // dismisses this dialog, while 2097 leaves the dialog open.
                        user.setUserName(nick);
                        user.setSex(gender);
                        userApi.modifyUser(user, null, false);
                    }
                });
                editProfileDialog.findViewById(R.id.btn_skip_register).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editProfileDialog.dismiss();
                    }
                });
                editProfileDialog.show();
            }
            break;

            case R.id.asb_btn_left:
                onBackPressed();
                break;

            case R.id.btn_logout: {
                // Confirming clears the stored user and starts SlidingMainActivity, and cancel
                // only dismisses the dialog. If this screen resumes later, onResume finds no user
                // and finishes it.
                final Dialog dialog = new Dialog(this, R.style.CannotFinishDialog);
                dialog.setContentView(R.layout.activity_fault_dialog);
                TextView messageText = (TextView) dialog.findViewById(R.id.activity_fault_dialog_message);
                TextView confirmText = (TextView) dialog.findViewById(R.id.btn_confirm);
                TextView cancelText = (TextView) dialog.findViewById(R.id.btn_cancel);
                messageText.setText("确定要退出登录吗？");
                confirmText.setText("确定 ");
                cancelText.setText("取消");
                dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserInfoDao.getInstance().clearUser();

                        // 跳转主页
                        startActivity(new Intent(MyProfileActivity.this, SlidingMainActivity.class));

                        dialog.dismiss();
                        showToast("退出登录成功");
                    }
                });
                dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v1) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;

            case R.id.tv_my_profile_normal_station:
                startActivity(new Intent(this, MyNormalStationActivity.class));
                break;

            case R.id.tv_my_profile_my_favorites:
                startActivity(new Intent(this, NewMyFavoriteActivity.class));
                break;

            case R.id.tv_my_profile_order_form:
                startActivity(new Intent(this, MyOrderFormActivity.class));
                break;

            case R.id.tv_profile_sign_in_btn:
                // The progress dialog shown here is dismissed by the 2106 or 2107 reply.
                showProgress(null, "正在打卡...");
                userApi.requestLottery(user.getPhone());
                break;

            case R.id.tv_lottery_detail:
                startActivity(new Intent(this, LotteryDetailActivity.class));
                break;

            case R.id.tv_profile_share_btn: {
                // The default text is replaced by the content of the NotifyInfo stored under a
                // fixed key whenever AppDroid's params map is non-empty.
                String shareText = "139出行，苏州最实用的出行工具，打车、公交、地铁、公共自行车统统轻松搞定，还不下载看看！下载地址：" + "http://wap.mobiletransit.example/bus/push/617=androidv3";
                if (AppDroid.getInstance().params != null && AppDroid.getInstance().params.size() > 0) {
                    NotifyInfo afterSign = (NotifyInfo) AppDroid.getInstance().params.get("530ea633def8e51aafee2d04");
                    shareText = afterSign.getContent() + "下载地址：" + "http://wap.mobiletransit.example/bus/push/617=androidv3";
                }

                // setShare stores the title, text, image and link before share(null) is called.
                setShare("苏州最实用的出行工具", shareText, "http://app.citytransit.example/adv/android_3.0.1.png", "http://wap.mobiletransit.example/bus/push/617=androidv3");
                share(null);
            }
            break;

            case R.id.rl_taxi_ticket:
                startActivity(new Intent(this, TaxiTicketActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If a SlidingMainActivity is in activityStack, this screen just finishes. Otherwise
        // SplashActivity is started with a left-in, right-out slide before finishing, so back
        // leads to the splash screen when no main screen lies below.
        boolean originExists = false;
        if (activityStack != null) {
            // activityStack is cast unchecked to List<Activity>. A null stack counts as no main
            // screen.
            for (Activity a : (List<Activity>) activityStack) {
                if (a instanceof SlidingMainActivity) {
                    originExists = true;
                    break;
                }
            }
        }

        if (originExists) {
            finish();
        } else {
            Intent i = new Intent(this, SplashActivity.class);
            startActivity(i);

            // 设置切换动画
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is reloaded on every resume, so a logout made elsewhere finishes this screen
        // and an edit elsewhere shows up in the name.
        this.user = UserInfoDao.getInstance().loadUser();

        if (user == null) {
            showToast("您尚未登录, 请登录！");
            finish();
        } else {
            phoneText.setText(user.getPhone());
            // The plain name is set first. A sex of 0 or 1 then replaces it with the titled form.
            nameText.setText(user.getUserName());
            if (user.getSex() == 0) {
                nameText.setText(user.getUserName() + "先生");
            } else if (user.getSex() == 1) {
                nameText.setText(user.getUserName() + "女士");
            }

            // 查询打卡概况
            UserRemoteApi lotteryRequest = userApi;
            String msisdn = user.getPhone();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("phone", msisdn));
            HashMap<String, Object> args = new HashMap<String, Object>();
            String overviewUrl = "http://api2.citytransit.example/cmcc139/activity/sign/overview";
            args.put("url", AppUtil2.buildSignedUrl(overviewUrl, params));
            new UserRequest().resend(lotteryRequest, 54, args);
        }
    }

    // region handler消息处理
    @Override
    protected final void onHandlerMessage(Message message) {
        super.onHandlerMessage(message);
        switch (message.what) {

            case 2096: {
                // Shows the edited name with its title and saves the in-memory user that was
                // changed before modifyUser. It then closes the progress and edit dialogs.
                nameText.setText(user.getUserName());
                if (user.getSex() == 0) {
                    nameText.setText(user.getUserName() + "先生");
                } else if (user.getSex() == 1) {
                    nameText.setText(user.getUserName() + "女士");
                }
                // 保存用户信息
                UserInfoDao.getInstance().saveUser(user);
                dismissProgress();
                if (editProfileDialog != null && editProfileDialog.isShowing()) {
                    editProfileDialog.dismiss();
                }
                showToast("修改成功");
            }
            break;
            case 2097: {
                // Reloads the stored user, so the unsaved name and sex are dropped.
                user = UserInfoDao.getInstance().loadUser();
                dismissProgress();
                showToast("修改失败！");
            }
            break;
            case 2106: {
                dismissProgress();
                //抽奖透传
                LotteryRecord lr = (LotteryRecord) message.obj;
                if (!AppUtil2.isEmpty(lr.getRemark())) {
                    showAdDialog(lr.getRemark(), "530ea633def8e51aafee2d03");
                } else {
                    String msg = "";
                    if (lr.getActivityId() == 0) {
                        msg = "恭喜您中了" + lr.getPrizeValue() + "个来福币";
                    } else if (lr.getActivityId() == 1) {
                        msg = "恭喜您中了" + lr.getPrizeValue() + "元话费";
                    } else {
                        msg = "恭喜您中了" + lr.getPrizeValue() + lr.getPrizeUnit() + lr.getPrizeName();
                    }
                    showToast(msg);
                }

                signInButton.setText(R.string.txt_signed_in);
                signedInIcon.setVisibility(View.VISIBLE);
                dayCountText.setVisibility(View.VISIBLE);
                signInButton.setEnabled(false);

                // 打卡天数加一
                dayCountText.setTag(Integer.parseInt(dayCountText.getTag().toString()) + 1);
                dayCountText.setText(dayCountText.getTag().toString() + "天");
                // 记录今日已打卡
                PrefsAccessor.getPrefs().setSignDate(user.getPhone());
            }
            break;
            case 2107: {
                dismissProgress();
                // A null reply returns at once, which also skips the code checks below.
                if (message.obj == null) {
                    showToast("当前抽奖人数过多, 服务器繁忙, 请稍后再试！");
                    return;
                }

                // 今天其他终端签到过的处理
                if ("1900".equals(message.obj.toString())) {
                    signInButton.setText(R.string.txt_signed_in);
                    signedInIcon.setVisibility(View.VISIBLE);
                    dayCountText.setVisibility(View.VISIBLE);
                    signInButton.setEnabled(false);

                    PrefsAccessor.getPrefs().setSignDate(user.getPhone());

                    showToast("您今天已在其他终端打卡！");
                    // 当月来福币抽超的处理
                } else if ("1901".equals(message.obj.toString())) {
                    showToast("本月来福币抽超出限额！");

                    dayCountText.setTag(Integer.parseInt(dayCountText.getTag().toString()) + 1);
                    dayCountText.setText(dayCountText.getTag().toString() + "次");

                    signInButton.setText(R.string.txt_signed_in);
                    signedInIcon.setVisibility(View.VISIBLE);
                    dayCountText.setVisibility(View.VISIBLE);
                    signInButton.setEnabled(false);
                    PrefsAccessor.getPrefs().setSignDate(user.getPhone());
                    // 奖品抽完的处理
                } else if ("1902".equals(message.obj.toString())) {
                    showToast("所有奖品已经抽完！");

                    dayCountText.setTag(Integer.parseInt(dayCountText.getTag().toString()) + 1);
                    dayCountText.setText(dayCountText.getTag().toString() + "次");

                    signInButton.setText(R.string.txt_signed_in);
                    signedInIcon.setVisibility(View.VISIBLE);
                    dayCountText.setVisibility(View.VISIBLE);
                    signInButton.setEnabled(false);
                    PrefsAccessor.getPrefs().setSignDate(user.getPhone());
                    // 活动过期的处理
                } else if ("1903".equals(message.obj.toString())) {
                    showToast("活动已过期！");

                    dayCountText.setTag(Integer.parseInt(dayCountText.getTag().toString()) + 1);
                    dayCountText.setText(dayCountText.getTag().toString() + "次");

                    signInButton.setText(R.string.txt_signed_in);
                    signedInIcon.setVisibility(View.VISIBLE);
                    dayCountText.setVisibility(View.VISIBLE);
                    signInButton.setEnabled(false);
                    PrefsAccessor.getPrefs().setSignDate(user.getPhone());
                } else if ("1003".equals(message.obj.toString())) {
                    // 不提示
                } else {
                    showToast("当前抽奖人数过多, 服务器繁忙, 请稍后再试！");
                }
            }
            break;
            case 2108: {
                LotteryRecord lr = (LotteryRecord) message.obj;
                // The server values replace both tags, so later increments start from them.
                // Example: weight 6 shows 6天.
                drawCountText.setTag(lr.getCount());
                drawCountText.setText(lr.getCount() + "");

                dayCountText.setTag(lr.getWeight());
                dayCountText.setText(lr.getWeight() + "天");
            }
            break;
            case 2120: {
                // True marks today as signed and saves the sign date. False re-enables the button
                // and clears the saved date, so the local state follows this reply.
                boolean signedFlag = (Boolean) message.obj;
                if (signedFlag) {
                    signInButton.setText(R.string.txt_signed_in);
                    signedInIcon.setVisibility(View.VISIBLE);
                    dayCountText.setVisibility(View.VISIBLE);
                    signInButton.setEnabled(false);
                    PrefsAccessor.getPrefs().setSignDate(user.getPhone());
                } else {
                    signInButton.setText(R.string.txt_signin);
                    signedInIcon.setVisibility(View.GONE);
                    dayCountText.setVisibility(View.GONE);
                    signInButton.setEnabled(true);
                    PrefsAccessor.getPrefs().clearSignDate(user.getPhone());
                }
            }
            break;
            case 2148: {
                //显示预约出租车的券码
                SessionData sessionData = (SessionData) message.obj;
                // pageSize is read as the month's total and pageIndex as the number used. Example:
                // pageSize 4 and pageIndex 1 show 已使用1张，还可用3张.
                int totalTicket = sessionData.getPageSize();
                int usedTicket = sessionData.getPageIndex();

                couponText.setVisibility(View.VISIBLE);
                couponText.setText("您本月已使用" + usedTicket + "张，还可用" + (totalTicket - usedTicket) + "张");
            }
            break;
            case 2149: {
                // Clears the text but does not change its visibility.
                couponText.setText("");
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so their windows are not left attached after the activity is destroyed.
        if (genderChoiceDialog != null && genderChoiceDialog.isShowing()) {
            genderChoiceDialog.dismiss();
        }
        if (editProfileDialog != null && editProfileDialog.isShowing()) {
            editProfileDialog.dismiss();
        }
    }
    // endregion

    @Override
    protected final void initLogic() {
        // Both services post their replies to this activity's handler, which feeds
        // onHandlerMessage.
        userApi = new UserRemoteApi();
        userApi.setHandler(getHandler());

        //预约出租车
        taxiTicketService = new TaxiTicketService();
        taxiTicketService.setHandler(getHandler());
    }
}
