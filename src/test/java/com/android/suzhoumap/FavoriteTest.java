/*
 * Drives the favourite and reminder screens as a logged-in user on a fixed 360x640 dp screen.
 * setUp fills in and submits the login screen, then polls until UserInfoDao returns a user. Each
 * test then runs logged in. Tests click through screens and wait on background work with idle().
 * They check results on screen, in LineDao, or by asking the backend directly through collected().
 * The last test calls RemindParser with no screen involved.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.busremind.model.RemindList;
import com.android.suzhoumap.logic.busremind.parser.RemindParser;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.ui.bus.line.LineActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.bus.station.StationDetailActivity;
import com.android.suzhoumap.ui.menu.favorite.NewMyFavoriteActivity;
import com.android.suzhoumap.ui.menu.remind.MyRemindActivity;
import com.android.suzhoumap.ui.menu.remind.MyRemindSettingActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Favourites (stops with their lines, synced for the user) and bus reminders of a CMCC user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FavoriteTest {
    /**
     * The same phone is used to log in and to query the backend in collected(), so the two stay
     * tied.
     */
    static final String PHONE = "13912345678";

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // logs in on the app's login screen as a CMCC user, as the favourite and remind screens ask
        UserLoginActivity login = AppHost.start(UserLoginActivity.class, new Intent().putExtra("onlyType", "CMCC"));
        ((EditText) login.findViewById(R.id.phone_et)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.cmcc_login_btn).performClick();
        // Polls for up to 10 s; once the deadline passes, the assertion inside the loop fails
        // setup with "not logged in".
        long end = System.currentTimeMillis() + 10000;
        while (UserInfoDao.getInstance().loadUser() == null) {
            assertTrue("not logged in", System.currentTimeMillis() < end);
            idle(50);
        }
    }


    /** What the backend keeps for the user, as /cmcc139/collect/search answers it. */
    static String collected() throws Exception {
        // Asks the backend over HTTP outside the app, so the result reflects what was stored on
        // the server, not on the device.
        InputStream in = new URL("http://api.transit.example/cmcc139/collect/search?phone=" + PHONE).openStream();
        try (Scanner s = new Scanner(in, "UTF-8")) {
            // \A matches only at the start of input, so next() returns the whole body as one
            // token; an empty body throws NoSuchElementException. Closing the scanner also closes
            // the stream.
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Alternates main-looper idling with 50 ms sleeps until ms have passed, giving background
     * threads time and running what they post back. For 0 or less it does nothing.
     */
    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void heartOnAStationLineShowsItInMyFavorites() throws Exception {
        // The stop goes in the "FStation" extra; waiting for 5路 means its lines have loaded.
        StationDetailActivity detail = AppHost.start(StationDetailActivity.class,
                AppHost.intent(StationDetailActivity.class).putExtra("FStation", new Stand("乐桥", "S004", "10004", "人民路乐桥", "S01")));
        assertTrue(AppHost.waitForText(detail, "5路", 10000));
        ListView list = (ListView) detail.findViewById(R.id.station_list);
        View row = null;
        // Looks only at the rows the list has laid out as child views and stops at the first
        // titled 5路. If none matches, row stays null and the click below throws.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.station_item_title);
            if (title != null && "5路".equals(title.getText().toString())) row = list.getChildAt(i);
        }
        row.findViewById(R.id.first_guide_addstation_button).performClick();
        // The latest dialog is the confirmation, and its check_in_favorite button leads to
        // NewMyFavoriteActivity, which is followed for up to 5 s.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("已添加到我的站点", ((TextView) done.findViewById(R.id.title)).getText().toString());
        done.findViewById(R.id.check_in_favorite).performClick();
        NewMyFavoriteActivity mine = (NewMyFavoriteActivity) AppHost.follow(5000, NewMyFavoriteActivity.class);
        assertTrue(AppHost.waitForText(mine, "乐桥", 5000));
        assertTrue(AppHost.waitForText(mine, "5路", 5000));

        // edit mode: the line's tag gets a delete mark, which asks before deleting
        ListView rows = (ListView) mine.findViewById(R.id.listView);
        // The first row is expected to hold the stop just saved.
        rows.getChildAt(0).findViewById(R.id.iv_check_toggle).performClick();
        rows.getChildAt(0).findViewById(R.id.iv_tag_pencil).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条收藏线路吗？", ((TextView) confirm.findViewById(R.id.message_view)).getText().toString());
        confirm.findViewById(R.id.confirm_view).performClick();
        // Deletion is asynchronous; after a second, 5路 must be gone from both the screen and
        // LineDao's lines for S004.
        idle(1000);
        assertFalse(AppHost.visibleTexts(mine).contains("5路"));
        assertTrue(LineDao.getInstance().listLines("S004").isEmpty());
    }

    @Test
    public void favoriteLineIsUploadedAndCancelledForTheUser() throws Exception {
        LineActivity page = AppHost.start(LineActivity.class,
                AppHost.intent(LineActivity.class).putExtra("FLine", new Line("L005", "5路", "相门", "S01")));
        assertTrue(AppHost.waitForText(page, "养育巷", 10000));
        page.findViewById(R.id.btn_favorite).performClick();
        // Each click needs a backend round trip, so 1.5 s of idling comes before collected() is
        // asked.
        idle(1500);
        assertTrue(collected().contains("L005"));
        // The same button now serves to cancel, as its text shows.
        assertEquals("取消收藏", ((TextView) page.findViewById(R.id.btn_favorite)).getText().toString());
        page.findViewById(R.id.btn_favorite).performClick();
        idle(1500);
        assertFalse(collected().contains("L005"));
    }

    @Test
    public void reminderIsSavedAndListedAndAnIncompleteOneIsRefused() throws Exception {
        Intent set = AppHost.intent(MyRemindSettingActivity.class).putExtra("lGuid", "L001").putExtra("lName", "1路")
                .putExtra("prevdistance", "3").putExtra("sCode", "10004").putExtra("sName", "乐桥");
        MyRemindSettingActivity setting = AppHost.start(MyRemindSettingActivity.class, set);
        // The first save, made before any time or repeat day is chosen, must be refused with the
        // toast asking for all three fields.
        setting.findViewById(R.id.remind_save).performClick();
        idle(300);
        assertEquals("请把提醒时间、重复和提前站数填写完整", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Focus, not a click, opens the time picker, which is taken as the latest dialog.
        setting.findViewById(R.id.remind_time).requestFocus();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 07:30 and confirms it, then Monday and a distance of 2 complete the three required
        // fields.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) setting.findViewById(R.id.cb_remind_setting_mon)).setChecked(true);
        ((EditText) setting.findViewById(R.id.remind_distance_edit)).setText("2");
        setting.findViewById(R.id.remind_save).performClick();
        // The save reaches the backend, so the success toast is read only after idling.
        idle(1500);
        assertEquals("添加提醒成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A fresh MyRemindActivity listing 1路 at 乐桥 shows the reminder was stored, not just kept
        // on the setting screen.
        MyRemindActivity list = AppHost.start(MyRemindActivity.class, AppHost.intent(MyRemindActivity.class));
        assertTrue(AppHost.waitForText(list, "1路", 10000));
        assertTrue(AppHost.waitForText(list, "乐桥", 1000));
    }

    /** A reminder the backend lists without a time is still listed. */
    @Test
    public void reminderWithoutTimeIsStillListed() {
        SessionData data = new SessionData();
        data.setBusRoute(new RemindList());
        // An empty remindTime must not drop the entry: one item in busRemindInfo gives one list
        // item.
        RemindParser.parse(data,
                "{\"success\":true,\"busRemindInfo\":[{\"id\":\"R1\",\"lname\":\"1路\",\"remindTime\":\"\"}]}");
        assertEquals(1, data.getBusRoute().getRemindList().size());
    }
}
