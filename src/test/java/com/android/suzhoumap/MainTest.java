/*
 * Runs SlidingMainActivity and the screens reached from it, each test after AppHost.prepare().
 * Activities are built with Robolectric or AppHost.start and clicked through their views. Tests
 * check the texts, dialogs and toasts shown, and the intents started, read one at a time through
 * next(). Backend answers arrive asynchronously, so most checks poll with AppHost.waitFor. One
 * test makes StubServer fail every call and restores it in a finally block. Logged-in tests either
 * pass through the login screen or save a UserInfo directly.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.ui.SchemeActivity;
import com.android.suzhoumap.ui.bus.BusActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.ui.main.NewUserActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.main.view.AutoTextView;
import com.android.suzhoumap.ui.menu.aboutus.AboutUsActivity;
import com.android.suzhoumap.ui.menu.appshare.AppSharesActivity;
import com.android.suzhoumap.ui.menu.feedback.FeedBackActivity;
import com.android.suzhoumap.ui.menu.help.HelpActivity;
import com.android.suzhoumap.ui.menu.setting.MessageDetailActivity;
import com.android.suzhoumap.ui.menu.setting.SystemMessageActivity;
import com.android.suzhoumap.ui.menu.setting.SystemSettingActivity;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stub.server.AccountRoutes;
import stub.server.StubServer;

/** Main screen, side menu and the menu's screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    /**
     * The notice view shows one child at a time and this reads the current one, which is why
     * callers accept either of two texts.
     */
    static String notice(SlidingMainActivity a) {
        return ((TextView) ((AutoTextView) a.findViewById(R.id.notice_text)).getCurrentView()).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * activity, or null once none is left.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cityPickerSwitchesCityAndItsWeather() throws Exception {
        final SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        final ViewGroup dots = (ViewGroup) main.findViewById(R.id.ad_dots);
        // Waits for either Suzhou notice text and for two ad dots, one per ad.
        AppHost.waitFor(() -> (notice(main).contains("56") || notice(main).contains("18℃~25℃")) && dots.getChildCount() == 2);
        main.findViewById(R.id.city_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) dialog.findViewById(R.id.city_list);
        View kunshan = null;
        // Scans every row of the city dialog. The last match for 昆山市 wins, and no match leaves
        // kunshan null so the click throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("昆山市".equals(((TextView) list.getChildAt(i).findViewById(R.id.line_txt)).getText().toString())) {
                kunshan = list.getChildAt(i);
            }
        }
        kunshan.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("昆山市", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
        // The choice is persisted as city_id "K" in SharedPrefsDb.
        assertEquals("K", SharedPrefsDb.getInstance().getString("city_id", ""));
        // Kunshan's weather and its one ad replace Suzhou's.
        AppHost.waitFor(() -> (notice(main).contains("72") || notice(main).contains("17℃~24℃")) && dots.getChildCount() == 1);
    }

    @Test
    public void backendFailureLeavesMainScreenUsable() throws Exception {
        // The finally block turns failure off even if an assertion throws, so later tests get
        // normal answers.
        StubServer.failAll(true);
        try {
            SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
            // The sleep lets the failing requests come back and idling runs their callbacks; the
            // defaults 苏州市 must still be shown after that.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("苏州市", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
            assertEquals("苏州市", notice(main));
            main.findViewById(R.id.bus_btn).performClick();
            // Local navigation needs no backend: the bus button still starts BusActivity.
            assertEquals(BusActivity.class.getName(), next(main).getComponent().getClassName());
            // the update check reports its failure
            main.findViewById(R.id.menu_updates).performClick();
            AppHost.waitFor(() -> "版本检测失败, 稍后尝试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.failAll(false);
        }
    }

    @Test
    public void favouriteStopShowsItsRealtimeOnMainScreen() throws Exception {
        UserLoginActivity login = AppHost.start(UserLoginActivity.class, new Intent().putExtra("onlyType", "CMCC"));
        ((EditText) login.findViewById(R.id.phone_et)).setText("13912345678");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.cmcc_login_btn).performClick();
        AppHost.waitFor(() -> UserInfoDao.getInstance().loadUser() != null);
        // stop 乐桥 with line 5路, stored as the station screen stores a favourite line
        Stand stop = new Stand("乐桥", "S004", "10004", "人民路乐桥", "S01");
        stop.setPhone("0");
        StationDao.getInstance().saveStation(stop);
        LineDao.getInstance().insertLine(new Line("S004", "L005", "5路", "相门", "S01"));
        final SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        final View item = main.findViewById(R.id.favorite_gallery);
        AppHost.waitFor(() -> ":即将进站".equals(((TextView) item.findViewById(R.id.stops_left)).getText().toString()));
        assertEquals("乐桥", ((TextView) item.findViewById(R.id.bus_name)).getText().toString());
    }

    @Test
    public void sideMenuOpensItsItemsAndCloses() throws Exception {
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the menu shows menu_panel; picking an item starts its screen and hides the panel
        // again.
        main.findViewById(R.id.menu_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_panel).getVisibility());
        main.findViewById(R.id.menu_help).performClick();
        assertEquals(HelpActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.menu_panel).getVisibility());
        main.findViewById(R.id.menu_activity).performClick();
        // The activity item starts an intent whose intent_url ends in regionId=S.
        assertTrue(next(main).getStringExtra("intent_url").endsWith("regionId=S"));
        // The share item now has its listener: it opens the platform list.
        main.findViewById(R.id.menu_share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.menu_app_share).performClick();
        assertEquals(AppSharesActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.menu_login).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(main).getComponent().getClassName());
        // Back on the main screen asks before leaving the app.
        main.onBackPressed();
        assertEquals(main.getString(R.string.logout_confirm),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void cmccUserChecksInFromSideMenu() throws Exception {
        // Runs before the user is saved, so the check-in starts from AccountRoutes' initial state.
        AccountRoutes.reset();
        UserInfo user = new UserInfo();
        user.setPhone("13912345678");
        user.setUserName("张晓明");
        user.setAccountType("CMCC");
        // The user is saved straight to UserInfoDao instead of logging in through a screen.
        UserInfoDao.getInstance().saveUser(user);
        final SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        final TextView checkIn = (TextView) main.findViewById(R.id.username_checkin);
        // Clicks only once the check-in panel is visible and the button enabled.
        AppHost.waitFor(() -> main.findViewById(R.id.checkin_panel).getVisibility() == View.VISIBLE && checkIn.isEnabled());
        main.findViewById(R.id.menu_btn).performClick();
        checkIn.performClick();
        // On success the button reads 已打卡 and is disabled, so it cannot be clicked again.
        AppHost.waitFor(() -> "已打卡".equals(checkIn.getText().toString()) && !checkIn.isEnabled());
        assertEquals("打卡成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckFromMenuOffersNewVersion() throws Exception {
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        main.findViewById(R.id.menu_updates).performClick();
        // Waits for a showing AlertDialog titled R.string.update_fetched, the one offering the new
        // version.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && main.getString(R.string.update_fetched).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
        // Upgrade downloads the newest released package (3.1) and opens the installer on it.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One-element array, because the lambda can only capture effectively final locals yet must
        // keep the install intent between polls.
        final Intent[] install = new Intent[1];
        AppHost.waitFor(() -> {
            Intent i = next(main);
            // Skips started intents that are not ACTION_VIEW. A found intent stays in install[0],
            // so a later empty poll does not lose it.
            while (i != null && !Intent.ACTION_VIEW.equals(i.getAction())) {
                i = next(main);
            }
            return (install[0] = i != null ? i : install[0]) != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file at the intent's path must open as a zip archive with a version.txt entry.
        java.util.zip.ZipFile apk = new java.util.zip.ZipFile(install[0].getData().getPath());
        assertNotNull(apk.getEntry("version.txt"));
        apk.close();
    }

    @Test
    public void settingsTogglePush() {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // The check is relative to the current setting, so it holds whether push starts on or off.
        boolean before = PrefsAccessor.getPrefs().isPushServiceEnabled();
        settings.findViewById(R.id.setting_service_rl).performClick();
        assertEquals(!before, PrefsAccessor.getPrefs().isPushServiceEnabled());
        int shown = before ? R.id.setting_push_on : R.id.setting_push_off;
        assertEquals(View.VISIBLE, settings.findViewById(shown).getVisibility());
        settings.findViewById(R.id.about_rl).performClick();
        // The about screen is built from the intent the settings screen started.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(settings)).setup().get();
        assertEquals("版本号  3.0", ((TextView) about.findViewById(R.id.version_value)).getText().toString());
    }

    @Test
    public void systemMessagesListAndDetail() throws Exception {
        final SystemMessageActivity list = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.content_llv);
        // Waits for at least three items, because position 2 is clicked next.
        AppHost.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3);
        listView.performItemClick(null, 2, 2);
        Intent open = next(list);
        // Position 2 passes msgID msg-001 to the detail screen.
        assertEquals("msg-001", open.getStringExtra("msgID"));

        final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        // The detail text comes from the backend, hence the wait for its content.
        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.service_message)).getText().toString().contains("2号线"));

        // A message with a jump link opens the advert page instead.
        Intent jump = new Intent().putExtra("msgID", "msg-003").putExtra("title", "国庆出行活动");
        final MessageDetailActivity jumping = Robolectric.buildActivity(MessageDetailActivity.class, jump).setup().get();
        // The screen finishes itself after starting the advert page.
        AppHost.waitFor(() -> jumping.isFinishing());
        assertEquals(AdvertActivity.class.getName(), next(jumping).getComponent().getClassName());

        // An unknown message shows the no-network text and keeps the reload.
        Intent missing = new Intent().putExtra("msgID", "none").putExtra("title", "x");
        final MessageDetailActivity failed = Robolectric.buildActivity(MessageDetailActivity.class, missing).setup().get();
        // For an unknown id, the empty_text view is made visible.
        AppHost.waitFor(() -> failed.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void helpAndAppShares() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        AppSharesActivity apps = Robolectric.buildActivity(AppSharesActivity.class).setup().get();
        ListView list = (ListView) apps.findViewById(R.id.app_listview);
        // Five entries; the one at position 1 views a link ending in print.apk.
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent view = next(apps);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("print.apk"));
    }

    @Test
    public void feedbackSendsMessageWithPhone() throws Exception {
        // the side menu's feedback item opens the conversation
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        main.findViewById(R.id.menu_btn).performClick();
        // The menu_clear_cache item is what opens FeedBackActivity, followed for up to 3 s.
        main.findViewById(R.id.menu_clear_cache).performClick();
        final FeedBackActivity feedback = (FeedBackActivity) AppHost.follow(3000, FeedBackActivity.class);
        feedback.findViewById(R.id.umeng_fb_send).performClick();
        // Sending with empty content only shows the 内容不能为空！ toast.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.user_phone)).setText("13800000000");
        ((EditText) feedback.findViewById(R.id.umeng_fb_reply_content)).setText(" 希望增加夜班车信息 ");
        feedback.findViewById(R.id.umeng_fb_send).performClick();
        final ListView replies = (ListView) feedback.findViewById(R.id.umeng_fb_reply_list);
        // sent once the task is back on the main thread: the field is emptied
        AppHost.waitFor(() -> replies.getAdapter().getCount() == 1
                && ((EditText) feedback.findViewById(R.id.umeng_fb_reply_content)).getText().length() == 0);
        // The reply is sent trimmed, with the spaces typed around the text removed.
        assertEquals("希望增加夜班车信息", replies.getAdapter().getItem(0));
        // The number typed into user_phone ends up under the key "Phone" in the map reached
        // through AppDroid's umengFeedback field.
        assertEquals("13800000000", AppDroid.getInstance().umengFeedback.c().b().get("Phone"));
    }

    @Test
    public void deepLinkAndNewUserTipOpenAdvertPage() {
        // A citytrip link with an activity id becomes an advert intent whose url contains that id
        // and a regionId parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("citytrip://app/activity/530c5e78"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        Intent advert = next(scheme);
        assertTrue(advert.getStringExtra("intent_url").contains("/bus/activity/530c5e78?regionId="));
        AdvertActivity page = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        // AdvertActivity loads intent_url exactly as SchemeActivity passed it.
        assertEquals(advert.getStringExtra("intent_url"), shadowOf((WebView) page.findViewById(R.id.advert_webview)).getLastLoadedUrl());

        Intent tip = new Intent().putExtra("tip", "注册成功, 送您打车券").putExtra("jumpUrl", "http://wap.transitportal.example/bus/activity/new");
        NewUserActivity newUser = Robolectric.buildActivity(NewUserActivity.class, tip).setup().get();
        assertEquals("注册成功, 送您打车券", ((TextView) newUser.findViewById(R.id.tip_view)).getText().toString());
        // Tapping the tip opens the jumpUrl page with new_activity set to true.
        newUser.findViewById(R.id.new_user_activity).performClick();
        Intent opened = next(newUser);
        assertTrue(opened.getBooleanExtra("new_activity", false));
        assertEquals("http://wap.transitportal.example/bus/activity/new", opened.getStringExtra("intent_url"));
    }

    @Test
    public void deepLinkWithoutActivityIdOpensNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("citytrip://app/activity"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        // With no id after /activity, SchemeActivity starts nothing, so next() returns null.
        assertNull(next(scheme));
    }

    @Test
    public void advertShareOpensThePlatformChooser() throws Exception {
        Intent intent = new Intent().putExtra("intent_url", "http://wap.transitportal.example/bus/activity/x").putExtra("title", "热门活动");
        AdvertActivity page = Robolectric.buildActivity(AdvertActivity.class, intent).setup().get();
        // The share button must leave an AlertDialog chooser showing.
        page.findViewById(R.id.advert_share).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
    }
}
