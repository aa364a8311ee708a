/*
 * Builds the slide-out side menu and turns its taps into actions. When the view is created, it
 * looks up the rows, registers itself as their click listener and builds the exit prompt. On each
 * resume it reloads the stored user, shows the name or phone and sets `loggedIn`. It also shows or
 * hides the daily check-in panel. The update row sets `updatePending` before a version check, and
 * `showUpdateDialog` only acts while that flag is set. Every tap ends by closing the menu.
 */
package com.android.suzhoumap.ui.menu;

import java.util.Map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.info.model.NotifyInfo;
import com.android.suzhoumap.logic.stats.model.VersionInfo;
import com.android.suzhoumap.ui.basic.BasicFragment;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.appshare.AppSharesActivity;
import com.android.suzhoumap.ui.menu.help.HelpActivity;
import com.android.suzhoumap.ui.menu.setting.SystemSettingActivity;
import com.android.suzhoumap.ui.menu.user.MyProfileActivity;
import com.android.suzhoumap.util.AppUtil;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;
import com.android.suzhoumap.util.AppUtil2;
import com.umeng.fb.FeedbackAgent;

/**
 * 
 * 菜单Fragment
 * 
 */
public final class MenuFragment extends BasicFragment implements View.OnClickListener{

    private TextView nameView;
    private TextView phoneView;
    private TextView loginHintView;
    private LinearLayout accountLayout;
    private RelativeLayout profileLayout;
    private LinearLayout activityLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout settingLayout;
    private TextView versionView;
    private TextView cacheView;
    private ImageView cmccImage;

    /**
     * Reloaded from `UserInfoDao` on every resume and after sign-out; null when no user is stored.
     */
    public UserInfo userInfo;

    /**
     * Set only by `refreshUserInfo`. `onClick` reads it to choose between acting for the user and
     * opening the login screen.
     */
    public boolean loggedIn = false;

    private FeedbackAgent feedbackAgent;

    private String versionName;

    private SlidingMainActivity mainActivity;

    private AlertDialog logoutDialog;
    private AlertDialog updateDialog;

    /**
     * Set to true by a tap on the update row and cleared once `showUpdateDialog` has acted.
     * Version results that arrive without a tap are ignored.
     */
    private boolean updatePending = false;

    private LinearLayout checkInLayout;

    private ImageView checkInIcon;

    private TextView checkInText;

    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every row this fragment handles gets the fragment as its listener. The exit prompt is built
     * here once and shown later by `showLogoutDialog`.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View parentView = inflater.inflate(R.layout.menu_fragment, null);

        nameView = (TextView) parentView.findViewById(R.id.menu_name);
        phoneView = (TextView) parentView.findViewById(R.id.username);
        loginHintView = (TextView) parentView.findViewById(R.id.username_hint);
        profileLayout = (RelativeLayout) parentView.findViewById(R.id.menu_profile);
        activityLayout = (LinearLayout) parentView.findViewById(R.id.menu_activity);
        helpLayout = (RelativeLayout) parentView.findViewById(R.id.menu_help);
        clearCacheLayout = (RelativeLayout) parentView.findViewById(R.id.menu_clear_cache);
        updateLayout = (RelativeLayout) parentView.findViewById(R.id.menu_updates);
        settingLayout = (RelativeLayout) parentView.findViewById(R.id.menu_settings);
        cmccImage = (ImageView) parentView.findViewById(R.id.username_cmcc);

        
        accountLayout = (LinearLayout) parentView.findViewById(R.id.menu_authorize);
        accountLayout.setOnClickListener(this);
        
        profileLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        parentView.findViewById(R.id.menu_share).setOnClickListener(this);
        parentView.findViewById(R.id.menu_login).setOnClickListener(this);
        parentView.findViewById(R.id.menu_app_share).setOnClickListener(this);

        versionView = (TextView) parentView.findViewById(R.id.version_name);
        versionName = AppUtil.getVersionName(getActivity());
        versionView.setText(versionName);

        // Confirming passes this fragment to `LogoutListener`; the cancel button has no listener
        // and only closes the dialog.
        logoutDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.informaition_prompt))
                .setMessage(R.string.logout_confirm).setPositiveButton(R.string.ok, new LogoutListener(this))
                .setNegativeButton(R.string.cancel, null).create();

        cacheView = (TextView) parentView.findViewById(R.id.clear_cache_value);

        checkInLayout = (LinearLayout) parentView.findViewById(R.id.checkin_panel);
        checkInIcon = (ImageView) parentView.findViewById(R.id.checkin_icon);
        checkInText = (TextView) parentView.findViewById(R.id.username_checkin);
        checkInText.setOnClickListener(this);
        this.checkInLayout.setOnClickListener(this);
        return parentView;
    }

    /**
     * The host must be a `SlidingMainActivity`, or this cast throws. The stored reference is used
     * for progress, sharing, login requests and closing the menu.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (SlidingMainActivity) getActivity();

        feedbackAgent = new FeedbackAgent(mainActivity);
        feedbackAgent.b();
    }

    /**
     * 显示升级提示
     * 
     * @param verionInfo
     * @param updatePending
     */
    public void showUpdateDialog(final VersionInfo verionInfo, final boolean updatePending) {

        // The caller's flag and the field must both be true. For example, a version result that
        // arrives after the flag was cleared only dismisses the progress.
        if (updatePending && this.updatePending) {
            // Compares the server's version code with the integer parsed from the
            // `app_version_code` string resource. For example, 31 against 30 offers the upgrade,
            // while 30 against 30 shows the up-to-date toast. A resource that is not a number
            // makes `parseInt` throw.
            if (verionInfo.getVersionCode() > Integer.parseInt(getString(R.string.app_version_code))) {

                // The dialog is built on first use; later calls replace its message and upgrade listener.
                if (updateDialog == null) {
                    updateDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.update_fetched)
                            .setMessage(getString(R.string.update_available) + verionInfo.getVersionName() + "\n" + verionInfo.getUpdateRecord())
                            .setPositiveButton(R.string.upgrade, new UpdateConfirmListener(this, verionInfo))
                            .setNegativeButton(getString(R.string.cancel), null)
                            .create();
                    updateDialog.show();
                } else {
                    updateDialog
                            .setMessage(getString(R.string.update_available) + verionInfo.getVersionName() + "\n" + verionInfo.getUpdateRecord());
                    updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.upgrade), new UpdateConfirmListener(this, verionInfo));
                    updateDialog.show();
                }

            } else {
                showToast(getActivity().getString(R.string.update_the_latest));
            }

            // Cleared after either outcome, so one tap yields at most one dialog or toast.
            this.updatePending = false;
        }
        // Runs on every call, including ignored ones, so the "checking" progress started in
        // `onClick` is always closed.
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on each return to the menu, so changes made on the login or profile screens
        // appear without rebuilding the view.
        refreshUserInfo();
        updateCheckInView();
    }

    /**
     * Derives the header text and `loggedIn` from the stored user.
     */
    private void refreshUserInfo() {

        userInfo = UserInfoDao.getInstance().loadUser();
        // All three values stay empty when no user is stored, which leads to the logged-out branch
        // below.
        String nameStr = "";
        String userPhone = "";
        String accountType = "";
        if (userInfo != null) {
            nameStr = userInfo.getUserName();
            userPhone = userInfo.getPhone();
            accountType = userInfo.getAccountType();
            userInfo.getSex();
            // For this account type the sign-in state is loaded, keyed by the phone field.
            if ("CMCC".equals(userInfo.getAccountType())) {
                ((SlidingMainActivity) getActivity()).userApi.getSignStatus(userInfo.getPhone());
            }
        }

        // A non-empty name takes precedence. A phone alone still counts as logged in;
        // only when both are empty is the user treated as logged out.
        if (!AppUtil2.isEmpty(nameStr)) {
            loginHintView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);

            updateUserView(accountType, nameStr);
            phoneView.setText(userPhone);
            loggedIn = true;
        } else if (!AppUtil2.isEmpty(userPhone)) {
            loginHintView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            updateUserView(accountType, userPhone);
            loggedIn = true;
        } else {
            loginHintView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            loggedIn = false;
        }
    }

    /**
     * Only called from branches where a user was loaded, so `userInfo` is non-null here.
     */
    private void updateUserView(final String accountType, String nameStr) {
        // A sex of 0 adds one suffix and 1 adds the other. Any other value leaves the name view's
        // previous text in place.
        if (userInfo.getSex() == 0) {
            nameView.setText(nameStr + "先生");
        } else if (userInfo.getSex() == 1) {
            nameView.setText(nameStr + "女士");
        }
        // The badge image is visible only for the account type "APPCM"; every other type hides it.
        if (accountType.equals("APP")) {
            cmccImage.setVisibility(View.GONE);
        } else if (accountType.equals("APPCM")) {
            cmccImage.setVisibility(View.VISIBLE);
        } else {
            cmccImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.checkin_panel:
        case R.id.username_checkin: {
            if (loggedIn) {
                // Uses the application-wide current user rather than the `userInfo` field loaded
                // from `UserInfoDao`.
                UserInfo userInfo = AppDroid.getInstance().currentUser;

                // 每日签到
                mainActivity.showProgress(null, "正在打卡...");
                // The request goes through the main activity's user API keyed by phone. Taps made
                // while logged out do nothing but close the menu.
                mainActivity.userApi.requestLottery(userInfo.getPhone());
            }
            break;
        }
        case R.id.menu_share: {
            String shareTitle = null;
            String shareContent = null;
            Map<?, ?> paramMap = AppDroid.getInstance().params;
            // A non-empty parameter map must hold a `NotifyInfo` under this fixed key, since its
            // content is read without a check. An empty or null map falls back to the built-in
            // text.
            if (paramMap != null && paramMap.size() > 0) {
                shareTitle = "苏州最实用的出行工具";
                NotifyInfo notifyInfo = (NotifyInfo) paramMap.get("530ea633def8e51aafee2d04");
                shareContent = notifyInfo.getContent() + "下载地址：" + "http://wap.transitportal.example/bus/push/617=androidv3";
            } else {
                shareTitle = "苏州最实用的出行工具";
                shareContent = "139出行，苏州最实用的出行工具，打车、公交、地铁、公共自行车统统轻松搞定，还不下载看看！下载地址："
                        + "http://wap.transitportal.example/bus/push/617=androidv3";
            }
            String shareImage = "http://app.travelguide.example/adv/android_3.0.1.png";
            // The share page address is passed both inside the text and as the link argument.
            mainActivity.shareManager.share(shareTitle, shareContent, "http://wap.transitportal.example/bus/push/617=androidv3", shareImage, null);
            break;
        }
        case R.id.menu_login: {
            if (loggedIn) {
                // Clearing the stored user and refreshing turns `loggedIn` off and switches the
                // header to the login hint.
                UserInfoDao.getInstance().clearUser();
                refreshUserInfo();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserLoginActivity.class);
                intent.putExtra("close_sucess", true);
                intent.putExtra("user_center", true);
                // Started from the main activity with request code 1, so the result goes to the
                // activity, not to this fragment. The same extras are used by the profile and
                // account rows.
                mainActivity.startActivityForResult(intent, 1);
            }
            break;
        }
        case R.id.menu_profile: {

            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyProfileActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserLoginActivity.class);
                intent.putExtra("close_sucess", true);
                intent.putExtra("user_center", true);
                mainActivity.startActivityForResult(intent, 1);
            }

            break;
        }
        case R.id.menu_authorize: {
            if (loggedIn) {
                openActivity(MyProfileActivity.class);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserLoginActivity.class);
                intent.putExtra("close_sucess", true);
                intent.putExtra("user_center", true);
                mainActivity.startActivityForResult(intent, 1);
            }

            break;
        }
        case R.id.menu_activity: {
            Intent intent = new Intent(getActivity(), AdvertActivity.class);
            intent.putExtra("title", "热门活动");
            intent.putExtra("intent_url",
                    "http://cmwap.travelguide.example/activity/index.php?regionId=" + SharedPrefsDb.getInstance().getString("city_id", ""));
            startActivity(intent);
            break;
        }
        case R.id.menu_app_share:
            openActivity(AppSharesActivity.class);
            break;
        case R.id.menu_help:
            openActivity(HelpActivity.class);
            break;
        case R.id.menu_clear_cache: {

            cacheView.setVisibility(View.GONE);
            SharedPrefsDb.getInstance().resetYmUnreadAmount();
            // Runs after the cached count view is hidden and the unread count is reset.
            feedbackAgent.d();
            break;
        }
        case R.id.menu_updates: {

            // Must be set before the check starts so the later `showUpdateDialog` call is
            // accepted.
            updatePending = true;

            showProgress(getActivity().getString(R.string.waiting), getActivity().getString(
                    R.string.checking_for_update));
            // With no stats tracker, the progress is closed at once and no result arrives, but
            // `updatePending` stays true.
            if (SlidingMainActivity.statsTracker != null) {
                SlidingMainActivity.statsTracker.checkVersion();
            } else {
                dismissProgress();
            }
            break;
        }
        case R.id.menu_settings: {
            Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
            startActivity(intent);
            break;
        }
        default:
            break;
        }

        // Runs after every case, including the default and ignored check-in taps.
        mainActivity.closeMenu();
    }

    /**
     * 退出确认 (主界面返回键)
     */
    public void showLogoutDialog() {
        logoutDialog.show();
    }

    private void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The update dialog is released only if it is still showing; otherwise the built instance
        // is kept.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

    /**
     * 为移动用户添加每日签到功能
     */
    public void updateCheckInView() {
        // Reads the stored user directly rather than the `userInfo` field, so it works even when
        // called outside `onResume`.
        UserInfo userInfo = UserInfoDao.getInstance().loadUser();
        if (userInfo != null && "CMCC".equals(userInfo.getAccountType())) {
            checkInLayout.setVisibility(View.VISIBLE);

            // Signed-on state is stored per phone, so each account has its own daily state.
            if (PrefsAccessor.getPrefs().isSignedOn(userInfo.getPhone())) {
                // 已签到
                checkInIcon.setVisibility(View.VISIBLE);
                checkInText.setText("已打卡");
                // Disabling both the panel and its text stops further check-in taps for a phone
                // that is already signed on.
                checkInLayout.setEnabled(false);
                checkInText.setEnabled(false);
            } else {
                // 未签到
                checkInIcon.setVisibility(View.GONE);
                checkInText.setText("每日打卡");
                checkInLayout.setEnabled(true);
                checkInText.setEnabled(true);
            }
        } else {
            checkInLayout.setVisibility(View.GONE);
        }
    }
}
