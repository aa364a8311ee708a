/*
 * Robolectric tests that drive the app's account screens against the stub backend, from login and
 * registration through password recovery, profile edits, daily sign-in and invitations. Each test
 * starts a screen through AppHost, types into its fields, clicks its buttons, then waits for a
 * toast, for a started activity, or for the screen to finish with a user stored. The stored user
 * of the UserInfoDao singleton and AppDroid's currentUser are shared between steps, so a test
 * clears the user before it logs in again to check what the server kept. setUp prepares the host
 * before resetting the routes, so each test begins with the same accounts.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.test.FLoginActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.NewUserLoginActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserFindCMPswActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserFindPswActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserInfoCompleteActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserRegistFirstActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserRegistSecondActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserRegisterActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormActivity;
import com.android.suzhoumap.ui.menu.orderform.TaxiTicketActivity;
import com.android.suzhoumap.ui.menu.user.AllAcActivity;
import com.android.suzhoumap.ui.menu.user.InvitationDetailActivity;
import com.android.suzhoumap.ui.menu.user.LotteryDetailActivity;
import com.android.suzhoumap.ui.menu.user.ModifyNameActivity;
import com.android.suzhoumap.ui.menu.user.ModifyPasswordActivity;
import com.android.suzhoumap.ui.menu.user.MyProfileActivity;
import com.android.suzhoumap.ui.menu.user.NewUserGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.server.AccountRoutes;

/** Accounts: login, registration, find password, profile, sign-in lottery, invitations, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Order matters: prepare starts the stub server, reconnects the database and sets the location
     * fix before any screen is built, then the account routes go back to their starting data.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AccountRoutes.reset();
    }

    /** Other areas' tests find the accounts of the data file. */
    @After
    public void tearDown() throws Exception {
        AccountRoutes.reset();
    }


    /**
     * AppHost.follow only returns an activity of the given class, so the cast cannot fail; it
     * throws AssertionError when nothing matching starts within timeoutMs.
     */
    static <T extends Activity> T follow(Class<T> type, long timeoutMs) throws Exception {
        return type.cast(AppHost.follow(timeoutMs, type));
    }

    /**
     * Waits up to 10 s, idling the main looper without moving its clock, until the latest toast
     * contains the text; String.valueOf turns a missing toast into "null" so contains never sees
     * null.
     */
    static void toast(String text) throws Exception {
        AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /**
     * The id must name an EditText on the activity, or the cast or the null view throws.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Null before any login, after clearUser and after a refused login, as the assertNull checks
     * rely on.
     */
    static UserInfo user() {
        return UserInfoDao.getInstance().loadUser();
    }

    /** Logs in on the login screen; CMCC with the service password, else 139. */
    static UserLoginActivity login(String phone, String password, boolean cmcc) throws Exception {
        // The onlyType extra picks the screen's mode, and the button clicked below must match it:
        // CMCC uses the service password button, 139 the phone button.
        UserLoginActivity a = AppHost.start(UserLoginActivity.class, new Intent().putExtra("onlyType", cmcc ? "CMCC" : "139"));
        type(a, R.id.phone_et, phone);
        type(a, R.id.password_et, password);
        a.findViewById(cmcc ? R.id.cmcc_login_btn : R.id.phone_login_btn).performClick();
        return a;
    }

    /**
     * Waits for the screen to finish and a user to be stored, then checks both the stored user and
     * AppDroid's current user carry the phone. When a user is already stored from an earlier
     * login, only the finishing and the phone checks tell the new account apart.
     */
    static void loggedIn(Activity a, String phone) throws Exception {
        AppHost.waitFor(() -> a.isFinishing() && user() != null);
        assertEquals(phone, user().getPhone());
        assertEquals(phone, AppDroid.getInstance().currentUser.getPhone());
    }

    @Test
    public void loginWithPhonePassword() throws Exception {
        // An empty password is refused on the screen, and the next steps reuse this screen for a
        // wrong password and an unknown phone.
        UserLoginActivity a = login("13900001111", "", false);
        toast("请输入密码");
        type(a, R.id.password_et, "wrong1");
        a.findViewById(R.id.phone_login_btn).performClick();
        toast("密码错误");
        type(a, R.id.phone_et, "13900009999");
        type(a, R.id.password_et, "abc123");
        a.findViewById(R.id.phone_login_btn).performClick();
        toast("该用户不存在");
        // None of the refused attempts stores a user.
        assertNull(user());

        loggedIn(login("13900001111", "abc123", false), "13900001111");
        assertEquals("李娜", user().getUserName());
        assertEquals("139", user().getAccountType());

        // a phone may use three accounts a day (1611)
        loggedIn(login("13912345678", "123456", true), "13912345678");
        // Third distinct account on this device: 13900001111, 13912345678 and 13900003333 all log
        // in.
        loggedIn(login("13900003333", "qwe789", false), "13900003333");
        // A fourth account is refused with the over-limit toast, and the screen is not waited on.
        login("13900006666", "zxc456", false);
        toast("超过限额");
    }

    /**
     * A CMCC login from a number outside Suzhou Mobile is refused; a first login from a Suzhou
     * Mobile number must complete the user's name first.
     */
    @Test
    public void firstCmccLoginCompletesInfo() throws Exception {
        login("13700001234", "123456", true);
        toast("不属于苏州移动");

        UserLoginActivity a = login("13812340000", "654321", true);
        // The first CMCC login of this number opens the info completion screen, given up to 10 s
        // since the server round trips run first.
        UserInfoCompleteActivity c = follow(UserInfoCompleteActivity.class, 10000);
        c.findViewById(R.id.register_btn).performClick();
        toast("请输入您的姓名");
        type(c, R.id.register_user_name_et, "王芳");
        c.findViewById(R.id.register_btn).performClick();
        // The completion screen is the one that finishes, so loggedIn waits on it rather than on
        // the login screen.
        loggedIn(c, "13812340000");
        assertEquals("王芳", user().getUserName());
        assertEquals("CMCC", user().getAccountType());
        // the account now logs in directly
        UserInfoDao.getInstance().clearUser();
        loggedIn(login("13812340000", "654321", true), "13812340000");
    }

    /**
     * Opens registration from the login screen, asks for a code and waits for the sent toast, so
     * AccountRoutes holds the code before it is read. Name and invite code may be empty to trigger
     * validation; the password is always pass123. It returns right after the commit click, without
     * waiting.
     */
    static UserRegisterActivity register(String phone, String name, String invite) throws Exception {
        AppHost.start(UserLoginActivity.class, new Intent()).findViewById(R.id.phone_register_btn).performClick();
        UserRegisterActivity r = follow(UserRegisterActivity.class, 3000);
        type(r, R.id.phone_input, phone);
        r.findViewById(R.id.send_code_button).performClick();
        toast("验证码已发送");
        type(r, R.id.name_input, name);
        type(r, R.id.et_captcha, AccountRoutes.smsCode(phone));
        type(r, R.id.et_password, "pass123");
        type(r, R.id.et_password_confirm, "pass123");
        type(r, R.id.et_invitecode, invite);
        r.findViewById(R.id.btn_commit).performClick();
        return r;
    }

    @Test
    public void registerOnOnePage() throws Exception {
        // Empty name, then a wrong code, then an unknown invite code are each refused before the
        // empty invite code is accepted.
        UserRegisterActivity r = register("13900002222", "", "");
        toast("请输入您的姓名");
        type(r, R.id.name_input, "赵磊");
        type(r, R.id.et_captcha, "000000");
        r.findViewById(R.id.btn_commit).performClick();
        toast("验证码错误");
        type(r, R.id.et_captcha, AccountRoutes.smsCode("13900002222"));
        type(r, R.id.et_invitecode, "NOSUCH");
        r.findViewById(R.id.btn_commit).performClick();
        toast("邀请码");
        type(r, R.id.et_invitecode, "");
        r.findViewById(R.id.btn_commit).performClick();
        loggedIn(r, "13900002222");
        // The registration screen reports result code 1, which the login screen below is handed
        // back.
        assertEquals(1, shadowOf(r).getResultCode());
        assertEquals("赵磊", user().getUserName());
        // the login screen that asked for it goes on to the main screen, which shows the server's message
        UserLoginActivity l = AppHost.start(UserLoginActivity.class, new Intent());
        l.findViewById(R.id.phone_register_btn).performClick();
        // Robolectric does not deliver results on its own: the register intent the login screen
        // started gets r's result code 1 and data, as the system would pass them.
        shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivity(), 1, shadowOf(r).getResultIntent());
        follow(SlidingMainActivity.class, 3000);
        // The main screen shows the server's message carrying the new invite code.
        toast("注册成功，您的邀请码是");

        // the same phone cannot ask for a code again
        UserRegisterActivity again = AppHost.start(UserRegisterActivity.class, new Intent());
        // A fresh registration screen for the same phone is refused at the code request.
        type(again, R.id.phone_input, "13900002222");
        again.findViewById(R.id.send_code_button).performClick();
        toast("用户已存在");
        // and logs in with the password it chose
        UserInfoDao.getInstance().clearUser();
        // The password is the one register always types.
        loggedIn(login("13900002222", "pass123", false), "13900002222");
    }

    @Test
    public void registerInTwoSteps() throws Exception {
        UserRegistFirstActivity f = AppHost.start(UserRegistFirstActivity.class, new Intent());
        // Typing a China Mobile number alone opens the dialog offering the 10086 login.
        type(f, R.id.et_telephone, "13900004444");
        // a China Mobile number is offered the 10086 login; the user goes on registering
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("苏州移动号码+10086服务密码可直接登录", ((TextView) offer.findViewById(R.id.message_view)).getText().toString());
        // Confirming only closes the dialog: the first step stays open, as asserted below.
        offer.findViewById(R.id.confirm_view).performClick();
        assertTrue(!offer.isShowing() && !f.isFinishing());
        f.findViewById(R.id.btn_sms).performClick();
        toast("验证码已发送");
        // A one-character code is refused before the real one from AccountRoutes is typed.
        type(f, R.id.et_captcha_toregister, "1");
        f.findViewById(R.id.btn_next).performClick();
        toast("请输入正确的验证码");
        type(f, R.id.et_captcha_toregister, AccountRoutes.smsCode("13900004444"));
        f.findViewById(R.id.btn_next).performClick();
        UserRegistSecondActivity s = follow(UserRegistSecondActivity.class, 5000);
        // The second step shows the phone carried over from the first.
        assertEquals("13900004444", text(s, R.id.et_telephone_toregister));
        type(s, R.id.et_name_toregister, "孙悦");
        type(s, R.id.et_password_toregister, "secret9");
        s.findViewById(R.id.btn_commit).performClick();
        // The second step is the screen that finishes on success.
        loggedIn(s, "13900004444");
        assertEquals("孙悦", user().getUserName());
    }

    @Test
    public void backOnTheSecondRegistrationStepKeepsTheFirst() throws Exception {
        UserRegistFirstActivity f = AppHost.start(UserRegistFirstActivity.class, new Intent());
        type(f, R.id.et_telephone, "13900004444");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_view).performClick();
        f.findViewById(R.id.btn_sms).performClick();
        toast("验证码已发送");
        type(f, R.id.et_captcha_toregister, AccountRoutes.smsCode("13900004444"));
        f.findViewById(R.id.btn_next).performClick();
        UserRegistSecondActivity s = follow(UserRegistSecondActivity.class, 5000);
        s.findViewById(R.id.app_common_btn_left).performClick();
        // The second step's result is handed back by hand, with its own intent as the request; the
        // first step must stay open afterwards.
        shadowOf(f).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertTrue(!f.isFinishing());
    }

    @Test
    public void findPasswordByCode() throws Exception {
        UserFindPswActivity f = AppHost.start(UserFindPswActivity.class, new Intent());
        type(f, R.id.findpsw_account_tv, "13900009999");
        f.findViewById(R.id.get_code_btn).performClick();
        // Unknown phone is refused at the code request, on a screen opened directly.
        toast("用户不存在");

        UserLoginActivity l = AppHost.start(UserLoginActivity.class, new Intent());
        // The second attempt goes through the login screen's forget link, and l is reused below
        // for the China Mobile link.
        l.findViewById(R.id.forget_psw_tv).performClick();
        f = follow(UserFindPswActivity.class, 3000);
        type(f, R.id.findpsw_account_tv, "13900001111");
        f.findViewById(R.id.get_code_btn).performClick();
        toast("验证码已发送");
        type(f, R.id.verify_et, AccountRoutes.smsCode("13900001111"));
        type(f, R.id.input_password_et, "newpass8");
        type(f, R.id.verify_password_et, "newpass8");
        f.findViewById(R.id.findpsw_submit_btn).performClick();
        toast("密码修改成功");
        UserFindPswActivity done = f;
        AppHost.waitFor(done::isFinishing);

        // After the change, the old password is refused and the new one logs in.
        login("13900001111", "abc123", false);
        toast("密码错误");
        loggedIn(login("13900001111", "newpass8", false), "13900001111");

        // China Mobile accounts: call 10086 or open its page
        l.findViewById(R.id.cmcc_forget_psw_tv).performClick();
        UserFindCMPswActivity cm = follow(UserFindCMPswActivity.class, 3000);
        cm.findViewById(R.id.id_fogot_password_call).performClick();
        // The call button starts an intent whose data is the 10086 number; the advert button opens
        // a web page through the intent_url extra.
        assertEquals("tel:10086", shadowOf(cm).getNextStartedActivity().getDataString());
        cm.findViewById(R.id.id_fogot_password_advert).performClick();
        assertTrue(shadowOf(cm).getNextStartedActivity().getStringExtra("intent_url").startsWith("http://wap.js.10086.cn/"));
    }

    @Test
    public void profileDailySignInAndHistory() throws Exception {
        // A CMCC account, since the sign-in part checked here is hidden for 139 accounts.
        loggedIn(login("13912345678", "123456", true), "13912345678");
        MyProfileActivity p = AppHost.start(MyProfileActivity.class, new Intent());
        assertEquals("13912345678", text(p, R.id.tv_my_profile_phone));
        assertEquals("张晓明先生", text(p, R.id.tv_name));
        // The coupon line is filled in once the server answers, so it is waited for rather than
        // read at once.
        AppHost.waitFor(() -> "您本月已使用0张，还可用4张".equals(text(p, R.id.tv_my_coupon)));
        p.findViewById(R.id.rl_taxi_ticket).performClick();
        // getNextStartedActivity takes the intent off the queue, so each check sees the activity
        // started by the click just before it.
        assertEquals(TaxiTicketActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        p.findViewById(R.id.tv_my_profile_order_form).performClick();
        assertEquals(MyOrderFormActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // the daily reminder can be switched off here
        p.findViewById(R.id.sb_profile_signin).performClick();
        // The switch writes the preference at once, without a server round trip.
        assertTrue(!com.android.suzhoumap.util.PrefsAccessor.getPrefs().isSignService());
        // The sign-in button is enabled only once the sign-in state has loaded.
        AppHost.waitFor(() -> p.findViewById(R.id.tv_profile_sign_in_btn).isEnabled());
        p.findViewById(R.id.tv_profile_sign_in_btn).performClick();
        // Signing in wins one coin, counts the first day and disables the button.
        toast("恭喜您中了1个来福币");
        assertEquals("1天", text(p, R.id.tv_day_count));
        assertTrue(!p.findViewById(R.id.tv_profile_sign_in_btn).isEnabled());

        // a second screen learns from the server that today is done
        MyProfileActivity again = AppHost.start(MyProfileActivity.class, new Intent().putExtra("auto_signin", true));
        toast("今天已经打过卡");

        LotteryDetailActivity d = AppHost.start(LotteryDetailActivity.class, new Intent());
        ListView list = (ListView) d.findViewById(R.id.detail_list);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The lottery record lists the daily sign-in just made.
        assertTrue(AppHost.waitForText(d, "每日打卡", 3000));
    }

    @Test
    public void profileOf139AccountHasNoSignInAndLogsOut() throws Exception {
        loggedIn(login("13900001111", "abc123", false), "13900001111");
        // from the main screen's side menu
        Activity main = org.robolectric.Robolectric.buildActivity(com.android.suzhoumap.ui.main.SlidingMainActivity.class).setup().get();
        main.findViewById(R.id.menu_btn).performClick();
        main.findViewById(R.id.menu_profile).performClick();
        MyProfileActivity p = follow(MyProfileActivity.class, 3000);
        assertEquals("李娜女士", text(p, R.id.tv_name));
        // A 139 account has no sign-in button shown.
        assertTrue(p.findViewById(R.id.tv_profile_sign_in_btn).getVisibility() != android.view.View.VISIBLE);

        // name and sex edited on the profile go to the server
        p.findViewById(R.id.iv_edit_profile).performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_name_input_register)).setText("李想");
        // The switch in the edit dialog changes the title suffix, from 女士 to 先生 below.
        edit.findViewById(R.id.sb_profile_signin).performClick();
        edit.findViewById(R.id.btn_name_input_done_register).performClick();
        AppHost.waitFor(() -> "李想先生".equals(text(p, R.id.tv_name)));

        p.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Logging out after the confirm clears both the stored user and AppDroid's current user.
        assertNull(user());
        assertNull(AppDroid.getInstance().currentUser);
        loggedIn(login("13900001111", "abc123", false), "13900001111");
        assertEquals("李想", user().getUserName());
        // Logging in again reads the edits back from the server: the new name, and sex stored as
        // 0.
        assertEquals(0, user().getSex());
    }

    @Test
    public void modifyNameAndPassword() throws Exception {
        loggedIn(login("13900001111", "abc123", false), "13900001111");
        ModifyNameActivity m = AppHost.start(ModifyNameActivity.class, new Intent().putExtra("from_taxi", 100));
        type(m, R.id.passenger_name_edit, "");
        m.findViewById(R.id.topMenuSaveBtn).performClick();
        // An empty name is refused before the screen saves anything.
        toast("姓名不能为空");
        type(m, R.id.passenger_name_edit, "李娜娜");
        m.findViewById(R.id.topMenuSaveBtn).performClick();
        AppHost.waitFor(m::isFinishing);
        // The screen finishes with RESULT_OK and the stored user already carries the new name.
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertEquals("李娜娜", user().getUserName());

        ModifyPasswordActivity pw = AppHost.start(ModifyPasswordActivity.class, new Intent());
        type(pw, R.id.old_password_edit, "nottheone");
        type(pw, R.id.new_password_edit, "changed7");
        type(pw, R.id.confirm_password_edit, "changed7");
        pw.findViewById(R.id.topMenuSaveBtn).performClick();
        // A wrong old password is refused; fixing only that field keeps the new password typed.
        toast("旧密码不正确");
        type(pw, R.id.old_password_edit, "abc123");
        pw.findViewById(R.id.topMenuSaveBtn).performClick();
        AppHost.waitFor(pw::isFinishing);

        // Clearing the user makes the next login read the account from the server, checking both
        // the password and the earlier name change.
        UserInfoDao.getInstance().clearUser();
        loggedIn(login("13900001111", "changed7", false), "13900001111");
        assertEquals("李娜娜", user().getUserName());
    }

    @Test
    public void invitationsOfTheInviter() throws Exception {
        // ZXM888 is the code shown for 13912345678 below, so that account becomes the inviter of
        // the new one.
        loggedIn(register("13900005555", "钱进", "ZXM888"), "13900005555");
        UserInfoDao.getInstance().clearUser();
        loggedIn(login("13912345678", "123456", true), "13912345678");
        InvitationDetailActivity i = AppHost.start(InvitationDetailActivity.class, new Intent());
        assertEquals("ZXM888", text(i, R.id.invitation_code_text));
        // The count arrives from the server; the prize text and the invitee's name follow from the
        // single invitation.
        AppHost.waitFor(() -> "1人".equals(text(i, R.id.invitation_count_text)));
        assertEquals("5个", text(i, R.id.invitation_prize_text));
        assertTrue(AppHost.waitForText(i, "钱进", 3000));
    }

    @Test
    public void guideLeadsToLoginThenMainScreen() throws Exception {
        NewUserGuideActivity g = AppHost.start(NewUserGuideActivity.class, new Intent());
        g.findViewById(R.id.btn_regist).performClick();
        UserLoginActivity a = follow(UserLoginActivity.class, 3000);
        type(a, R.id.phone_et, "13912345678");
        type(a, R.id.password_et, "123456");
        a.findViewById(R.id.cmcc_login_btn).performClick();
        SlidingMainActivity main = follow(SlidingMainActivity.class, 10000);
        // The main screen's menu shows the name of the account that just logged in.
        assertEquals("张晓明先生", text(main, R.id.menu_name));
    }

    @Test
    public void allActivitiesOpenTheirPage() throws Exception {
        AdInfo ad = new AdInfo();
        ad.setRemark("五月打车送券");
        ad.setJumpUrl("http://wap.portal.example/bus/activity/May/TaxiCoupon/?coupon=");
        // The ad list is set before the screen starts, and the list is checked right after start
        // without waiting.
        AppDroid.getInstance().adList = new java.util.ArrayList<AdInfo>(java.util.Collections.singletonList(ad));
        AllAcActivity all = AppHost.start(AllAcActivity.class, new Intent());
        ListView list = (ListView) all.findViewById(R.id.allac_list);
        assertEquals(1, list.getAdapter().getCount());
        // A null view with position 0 is enough to trigger the item click handler.
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(all).getNextStartedActivity();
        assertEquals(ad.getJumpUrl(), page.getStringExtra("intent_url"));
        // The page opened for the ad gets its jump URL and the flag marking it as opened from the
        // activities list.
        assertTrue(page.getBooleanExtra("intent_from_ac", false));
    }

    @Test
    public void otherLoginScreens() throws Exception {
        NewUserLoginActivity n = AppHost.start(NewUserLoginActivity.class, new Intent());
        type(n, R.id.name_edit, "13912345678");
        type(n, R.id.pwd_edit, "111111");
        // This screen's finishing is not checked, so the test waits only for a stored user.
        n.findViewById(R.id.login).performClick();
        toast("密码错误");
        type(n, R.id.pwd_edit, "123456");
        n.findViewById(R.id.login).performClick();
        AppHost.waitFor(() -> user() != null);
        assertEquals("张晓明", user().getUserName());

        UserInfoDao.getInstance().clearUser();
        // Another login screen, taking the same onlyType extra and the 139 account's password.
        FLoginActivity f = AppHost.start(FLoginActivity.class, new Intent().putExtra("onlyType", "139"));
        type(f, R.id.phone_et, "13900001111");
        type(f, R.id.pwd_et, "abc123");
        f.findViewById(R.id.login_btn).performClick();
        loggedIn(f, "13900001111");
    }
}
