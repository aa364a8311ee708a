/*
 * Exercises the traffic-violation feature through its real activities under Robolectric. It covers
 * adding and validating plates, the plate list and its per-plate queries, the detail screen with
 * its photo save, editing a vin, and parsing a violation reply. Tests read the store from
 * PeccancyDao.getInstance() after UI steps to check what was kept. Several tests replace
 * ShadowPausedAsyncTask's executor with a list, so queued queries can be run late or out of order,
 * and then idle the main looper to deliver their results.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.storage.peccancy.PeccancyDao;
import com.android.suzhoumap.logic.violation.ViolationLogic;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.violation.parse.ViolationParser;
import com.android.suzhoumap.ui.peccancy.AddNumberPlateActivity;
import com.android.suzhoumap.ui.peccancy.EditNumberPlateActivity;
import com.android.suzhoumap.ui.peccancy.NewPeccancyDetailActivity;
import com.android.suzhoumap.ui.peccancy.PeccancyActivity;
import com.android.suzhoumap.ui.peccancy.violation.QueryResultAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;


/** Traffic violations: plates, query, detail with its photos, against data/violations.txt. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyTest {




    /**
     * Runs before every test, so each one starts from the state AppHost.prepare() sets up.
     */
    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /**
     * Builds a ViolationInfo with only the plate and vin set; every other field keeps whatever the
     * no-arg constructor gives it.
     */
    static ViolationInfo plate(String carNo, String vin) {
        ViolationInfo info = new ViolationInfo();
        info.setCarNo(carNo);
        info.setVin(vin);
        return info;
    }

    /**
     * Casts the view to TextView, so an id naming another view type throws ClassCastException and
     * an id missing from the activity throws NullPointerException.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addingAPlateStoresItAndOpensItsViolations() throws Exception {
        // Only the plate body and frame number are typed; plate_no_head keeps whatever the screen
        // puts there, which the assertions show ends up as 苏E.
        AddNumberPlateActivity add = AppHost.start(AddNumberPlateActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.plate_no)).setText("12345");
        ((EditText) add.findViewById(R.id.frame_no)).setText("1234567");
        add.findViewById(R.id.query_violations).performClick();

        // Submitting opens the detail screen; AppHost.follow waits for it within the given limit.
        NewPeccancyDetailActivity detail = (NewPeccancyDetailActivity) AppHost.follow(5000, NewPeccancyDetailActivity.class);
        // The shown plate joins head and body with a hyphen ("苏E-12345"), while the stored car
        // number checked below has none ("苏E12345").
        assertEquals("苏E-12345", text(detail, R.id.plate_no_tv2));
        // The violations load asynchronously, so the test polls for a known violation text before
        // it reads any totals.
        AppHost.until(() -> AppHost.shows(detail, "机动车违反禁令标志指示"));
        // 3 records; the next two views hold 450 and 5, which the recycled-row test below names as
        // this plate's money and points, the second with a "for reference only" suffix.
        AppHost.until(() -> "3".equals(text(detail, R.id.violation_count)));
        assertEquals("450", text(detail, R.id.violation_points));
        assertEquals("5(仅供参考)", text(detail, R.id.violation_amount));
        // A record's date and time must appear among the visible texts in this minute-precision
        // form.
        assertTrue(AppHost.visibleTexts(detail).contains("2014-06-03 08:15"));

        // the new plate has no list row _id yet: its totals are stored when the list queries it
        assertEquals("苏E12345", ((ViolationInfo) PeccancyDao.getInstance().getAllPeccancies().get(0)).getCarNo());

        // a violation's photo: downloaded into its row, opened large, saved to the device's camera folder
        View row = ((android.widget.ListView) detail.findViewById(R.id.peccancy_list)).getChildAt(0);
        // The first list row's image view receives the downloaded photo.
        android.widget.ImageView photo = (android.widget.ImageView) row.findViewById(R.id.car_photo_image_view);
        // The download is asynchronous, so the test waits until a drawable has been set.
        AppHost.until(() -> photo.getDrawable() != null);
        // The row is expanded, and the test then waits for a nonzero width, meaning the image has
        // been laid out before it is tapped.
        row.findViewById(R.id.expandable_layout).performClick();
        AppHost.until(() -> photo.getWidth() > 0);
        photo.performClick();
        // Tapping the photo shows the large-picture frame.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.peccancy_detail_pic_frame2).getVisibility());
        // The DCIM folder is created beforehand, and the expected file lies in its 139cx
        // subfolder.
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        camera.mkdirs();
        detail.findViewById(R.id.save_bt).performClick();
        // The toast says the picture was saved to the album.
        AppHost.until(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // A non-empty e12345_1.jpg shows the image bytes were actually written, not just
        // announced.
        assertTrue(new java.io.File(camera, "139cx/e12345_1.jpg").length() > 0);
    }

    /**
     * A four-character plate body is rejected before anything is stored.
     */
    @Test
    public void aPlateMustHaveFiveCharacters() throws Exception {
        // The store's size is taken first, so the final check proves nothing was added whatever
        // earlier tests left behind.
        int before = PeccancyDao.getInstance().getAllPeccancies().size();
        AddNumberPlateActivity add = AppHost.start(AddNumberPlateActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.plate_no)).setText("1234");
        ((EditText) add.findViewById(R.id.frame_no)).setText("1234567");
        add.findViewById(R.id.query_violations).performClick();
        // The toast asks for a correct plate number.
        assertEquals("请输入正确的车牌号！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PeccancyDao.getInstance().getAllPeccancies().size());
    }

    /**
     * With a one-character head ("苏" without the letter), the screen asks for the complete plate
     * and frame number and stores nothing.
     */
    @Test
    public void aPlateHeadOfOneCharacterAsksForTheWholePlate() throws Exception {
        int before = PeccancyDao.getInstance().getAllPeccancies().size();
        AddNumberPlateActivity add = AppHost.start(AddNumberPlateActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.plate_no_head)).setText("苏");
        ((EditText) add.findViewById(R.id.plate_no)).setText("12345");
        ((EditText) add.findViewById(R.id.frame_no)).setText("1234567");
        add.findViewById(R.id.query_violations).performClick();
        assertEquals("请输入完整的车牌号和车架号！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PeccancyDao.getInstance().getAllPeccancies().size());
    }

    /**
     * No click is needed, because the field itself drops the Chinese character while the text is
     * set.
     */
    @Test
    public void aChineseCharacterInsideThePlateIsTheOnlyOneRemoved() throws Exception {
        AddNumberPlateActivity add = AppHost.start(AddNumberPlateActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.plate_no)).setText("12苏34");
        // "12苏34" becomes "1234": only the character is removed and the digits keep their order.
        assertEquals("1234", text(add, R.id.plate_no));
    }

    /**
     * Covers both the list's query per plate and a delete that lands before a late query answer.
     */
    @Test
    public void theListQueriesEachPlate() throws Exception {
        // Saved before the list starts, so the list has this plate to query.
        PeccancyDao.getInstance().save(plate("苏EA8888", "7654321"));
        PeccancyActivity list = AppHost.start(PeccancyActivity.class, new Intent());
        AppHost.until(() -> AppHost.shows(list, "苏E-A8888"));
        // one violation of 200 yuan and 6 points, from the server
        AppHost.until(() -> AppHost.shows(list, "200") && AppHost.visibleTexts(list).contains("6"));
        // The query's total of 200 is written back into the stored record.
        assertEquals(200, ((ViolationInfo) PeccancyDao.getInstance().getAllPeccancies().get(0)).getTotalMoney());

        // deleting the plate, confirmed, empties the list and the store, also when the list opened
        // again answers its query only after that
        List<Runnable> queries = new ArrayList<Runnable>();
        // From here every AsyncTask runnable goes into queries instead of running, so the reopened
        // list's query stays unanswered until the loop below.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        PeccancyActivity again = AppHost.start(PeccancyActivity.class, new Intent());
        // Waits until the plate is shown and at least one query is held.
        AppHost.until(() -> AppHost.shows(again, "苏E-A8888") && !queries.isEmpty());
        // Delete, then the dialog's right button confirms it.
        again.findViewById(R.id.detail_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The empty prompt ("no plate yet, tap to add") shows the delete took effect before any
        // held query ran.
        AppHost.until(() -> AppHost.shows(again, "还没有车牌，点击添加"));
        // Runs the held queries only now, after the delete.
        for (Runnable query : queries) {
            query.run();
        }
        // Idling delivers their posted results to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // A late answer must not put the deleted plate back into the store.
        assertEquals(0, PeccancyDao.getInstance().getAllPeccancies().size());
    }

    /**
     * Checks that a late reply for a row's former plate does not overwrite the totals of the plate
     * the row now shows.
     */
    @Test
    public void aRecycledRowKeepsItsNewPlatesTotals() throws Exception {
        List<Runnable> queries = new ArrayList<Runnable>();
        // Held queries let the test choose the order of replies.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        QueryResultAdapter adapter = new QueryResultAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(plate("苏E12345", "1234567"), plate("苏EA8888", "7654321")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Row built for position 0 (苏E12345), which queues that plate's query.
        View row = adapter.getView(0, null, parent);
        // Passed back as convertView for position 1, the same view is reused and now belongs to
        // 苏EA8888.
        assertEquals(row, adapter.getView(1, row, parent));
        // Exactly two queries are held, one per getView call.
        assertEquals(2, queries.size());
        // the recycled row's own plate answers first, the earlier plate's query late
        queries.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier plate's query answers last.
        queries.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // 苏EA8888: one violation of 200 yuan and 6 points, not 苏E12345's 3, 450 and 5
        assertEquals("苏E-A8888", ((TextView) row.findViewById(R.id.car_plate_text_view)).getText().toString());
        // query_count, fine_count and query_date views hold 1, 200 and 6: count, money and points
        // of 苏EA8888.
        assertEquals("1", ((TextView) row.findViewById(R.id.query_count_text_view)).getText().toString());
        assertEquals("200", ((TextView) row.findViewById(R.id.fine_count_text_view)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.query_date_text_view)).getText().toString());
    }

    /**
     * ViolationLogic reports through the handler it was given rather than through a return value.
     */
    @Test
    public void addingAVehicleReportsItsSuccess() throws Exception {
        List<Integer> replies = new ArrayList<Integer>();
        ViolationLogic logic = new ViolationLogic();
        // A main-looper handler records each message's what code, so AppHost.until can observe the
        // reply while it idles.
        logic.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });
        // Arguments are plate, vin and "0".
        logic.addVehicle("苏E12345", "1234567", "0");
        AppHost.until(() -> !replies.isEmpty());
        // Exactly one message arrives, with code 2198.
        assertEquals(Arrays.asList(2198), replies);
    }

    /**
     * Editing replaces the stored vin in place rather than adding a second record.
     */
    @Test
    public void editingAPlateFixesItsVin() throws Exception {
        // Stored with 1234567, the vin the other tests pair with 苏E12345, so the frame number
        // below must change before the query matches 苏EA8888.
        PeccancyDao.getInstance().save(plate("苏EA8888", "1234567"));
        PeccancyActivity list = AppHost.start(PeccancyActivity.class, new Intent());
        AppHost.until(() -> AppHost.shows(list, "苏E-A8888"));
        // The list's edit button opens the edit screen for this plate.
        list.findViewById(R.id.editButton).performClick();
        EditNumberPlateActivity edit = (EditNumberPlateActivity) AppHost.follow(5000, EditNumberPlateActivity.class);
        // The edit screen splits the stored plate and prefills its head.
        assertEquals("苏E", text(edit, R.id.plate_no_head));
        ((EditText) edit.findViewById(R.id.frame_no)).setText("7654321");
        edit.findViewById(R.id.update_violation).performClick();

        NewPeccancyDetailActivity detail = (NewPeccancyDetailActivity) AppHost.follow(5000, NewPeccancyDetailActivity.class);
        // 1 violation is 苏EA8888's result with vin 7654321, as in the list test.
        AppHost.until(() -> "1".equals(text(detail, R.id.violation_count)));
        // Still one record, now with the new vin and the queried total of 200.
        assertEquals(1, PeccancyDao.getInstance().getAllPeccancies().size());
        assertEquals("7654321", ((ViolationInfo) PeccancyDao.getInstance().getAllPeccancies().get(0)).getVin());
        assertEquals(200, ((ViolationInfo) PeccancyDao.getInstance().getAllPeccancies().get(0)).getTotalMoney());
    }

    /**
     * The first record's photos array is empty and the second has no img at all.
     */
    @Test
    public void aRecordWithoutPhotosKeepsItAndTheNextOnes() {
        SessionData session = new SessionData();
        session.setDriverInfo(new ViolationInfo());
        ViolationParser.parseViolations(session, "{\"success\":true,\"dataInfo\":{\"count\":2,\"historyList\":["
                + "{\"info\":\"机动车违反规定停放\",\"img\":{\"photos\":[]}},{\"info\":\"驾驶机动车闯红灯\"}]}}");
        // Parsing still marks the session ready.
        assertTrue(session.isReady());
        // Both records are kept, including the one after the record without photos.
        assertEquals(2, session.getDriverInfo().getHistoryList().size());
    }

    /**
     * The plate travels as the "peccancy" extra, so the detail screen starts without the add
     * screen.
     */
    @Test
    public void aWrongVinFailsTheQuery() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPeccancyDetailActivity.class)
                .putExtra("peccancy", plate("苏E66666", "7777777"));
        NewPeccancyDetailActivity detail = AppHost.start(NewPeccancyDetailActivity.class, intent);
        // The wrong vin ends in the failure text ("load failed, tap to retry").
        AppHost.until(() -> AppHost.shows(detail, "加载失败，请点击重试!"));
    }
}
