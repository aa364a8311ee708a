/*
 * Covers the taxi feature across its screens against the stub server's account and taxi routes. It
 * covers nearby taxis and choosing a pick-up place, ordering and the hold on a second order,
 * waiting and cancelling, the answered order's detail with calling, map, surname check and
 * tickets, finishing into history, the ticket list, help pages and the pending-order broadcast.
 * setUp resets both route sets and waits for AppDroid to have a current location, so every test
 * starts with one. Login, typing, reading texts, following started screens and toast checks come
 * from AccountTest; TaxiRoutes.pollsBeforeReply set to Integer.MAX_VALUE keeps any driver from
 * answering.
 */
package com.android.suzhoumap;

import static com.android.suzhoumap.AccountTest.follow;
import static com.android.suzhoumap.AccountTest.loggedIn;
import static com.android.suzhoumap.AccountTest.login;
import static com.android.suzhoumap.AccountTest.text;
import static com.android.suzhoumap.AccountTest.toast;
import static com.android.suzhoumap.AccountTest.type;
import static com.android.suzhoumap.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.model2.TicketQueryResult;
import com.android.suzhoumap.ui.hi_taxi.activity.CallTaxiActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.SearchAroundLocationActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiHelperActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiLocationActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiOrderConfirmActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiOrderFinishActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiOrderResponseActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiOrderWaitingActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiSearchAllActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.menu.orderform.AuthDriverNameActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormDetailActivity;
import com.android.suzhoumap.ui.menu.orderform.TaxiTicketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stub.server.AccountRoutes;
import stub.server.StubServer;
import stub.server.TaxiRoutes;

/** Taxi: empty taxis, ordering, waiting for a driver, order detail and tickets, finishing, history. */
@RunWith(RobolectricTestRunner.class)
public class TaxiTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AccountRoutes.reset();
        TaxiRoutes.reset();
        // Resetting the location fills currentLocation asynchronously, hence the wait.
        AppDroid.getInstance().resetLocation();
        waitFor(() -> AppDroid.getInstance().currentLocation != null);
    }

    static final String CMCC = "13912345678";

    /**
     * Logs in as the CMCC phone with its password and confirms the login.
     */
    static void cmccUser() throws Exception {
        loggedIn(login(CMCC, "123456", true), CMCC);
    }

    /**
     * Opens the call screen for an ordinary taxi (type 0) at the given address with an empty
     * detail list, and submits at once; callers inspect what it starts.
     */
    static CallTaxiActivity callTaxi(String address) {
        Intent intent = new Intent().putExtra("TaxiType", 0).putExtra("AddressDesc", address)
                .putExtra("detailList", new ArrayList<Object>());
        CallTaxiActivity c = AppHost.start(CallTaxiActivity.class, intent);
        c.findViewById(R.id.submitButton).performClick();
        return c;
    }

    /** An order submitted and answered: the order detail screen the waiting screen opens. */
    static MyOrderFormDetailActivity answeredOrder() throws Exception {
        // The waiting screen must come within 10000, then the detail screen once a driver answers.
        callTaxi("人民路乐桥");
        follow(TaxiOrderWaitingActivity.class, 10000);
        return follow(MyOrderFormDetailActivity.class, 20000);
    }

    @Test
    public void emptyTaxisThenCall() throws Exception {
        // Without a logged-in user, choosing a taxi type asks for a login instead of searching.
        TaxiSearchAllActivity noUser = AppHost.start(TaxiSearchAllActivity.class, new Intent().putExtra("TaxiTypeIndex", 0));
        noUser.findViewById(R.id.taxi_all1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's title is the ask_for_login string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ask_for_login),
                ((TextView) ask.findViewById(R.id.tv_error_title)).getText().toString());
        // The dialog's login button leads to the login screen, where the CMCC login completes.
        ask.findViewById(R.id.btn_login).performClick();
        UserLoginActivity l = follow(UserLoginActivity.class, 3000);
        type(l, R.id.phone_et, CMCC);
        type(l, R.id.password_et, "123456");
        l.findViewById(R.id.cmcc_login_btn).performClick();
        loggedIn(l, CMCC);
        // from the main screen's taxi button
        org.robolectric.Robolectric.buildActivity(com.android.suzhoumap.ui.main.SlidingMainActivity.class).setup().get()
                .findViewById(R.id.taxi_btn).performClick();
        // Reached here from the main screen's taxi button.
        TaxiSearchAllActivity s = follow(TaxiSearchAllActivity.class, 3000);
        // Waits for the nearby-count text ("found nearby in all").
        waitFor(() -> text(s, R.id.tv_taxi_number).contains("附近共找到"));
        s.findViewById(R.id.big_txi).performClick(); // special car
        s.findViewById(R.id.taxi_all1).performClick();
        CallTaxiActivity c = follow(CallTaxiActivity.class, 10000);
        // The special car gives TaxiType 1 in place of the default 0.
        assertEquals(1, c.getIntent().getIntExtra("TaxiType", 0));
        // An empty address is refused with the toast asking for your location.
        type(c, R.id.addressInput, "");
        c.findViewById(R.id.submitButton).performClick();
        toast("请输入您的位置");

        // pick-up place searched by name
        SearchAroundLocationActivity find = AppHost.start(SearchAroundLocationActivity.class, new Intent());
        // The search runs asynchronously; the first result must contain the searched name.
        type(find, R.id.et_search_input, "观前街");
        find.findViewById(R.id.btn_search).performClick();
        ListView found = (ListView) find.findViewById(R.id.around_location_list);
        waitFor(() -> ((Poi) found.getAdapter().getItem(0)).getPoiName().contains("观前"));
        String name = ((Poi) found.getAdapter().getItem(0)).getPoiName();
        // Picking a row returns RESULT_OK and sets the app's current location to that place.
        found.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        assertEquals(name, AppDroid.getInstance().currentLocation.getPoi().getPoiName());
    }

    @Test
    public void orderWaitsForDriverThenShowsDetail() throws Exception {
        // Shows the order detail screen's mapping of ServiceRecord fields: description is the
        // plate, reason the driver's phone, address the driver's name, and the second order's
        // address appears in cell_phone_number.
        cmccUser();
        CallTaxiActivity first = callTaxi("人民路乐桥");
        // The first order counts as placed once its started intent carries a taxi_guid.
        waitFor(() -> {
            Intent next = shadowOf(first).peekNextStartedActivity();
            return next != null && next.getStringExtra("taxi_guid") != null;
        });
        // a second order while the first waits is held back (1806)
        callTaxi("观前街");
        // The second order is held back with a dialog (1806 in the stub).
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        // The title says an order is still waiting for a driver, and the button offers to
        // resubmit.
        assertEquals("您还有一个订单正在等待司机应答", ((TextView) again.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("重新提交", ((TextView) again.findViewById(R.id.txtCall)).getText().toString());
        // resubmitted: the first order is dropped and the second one waits
        shadowOf(first).getNextStartedActivity();
        again.findViewById(R.id.txtCall).performClick();

        TaxiOrderWaitingActivity w = follow(TaxiOrderWaitingActivity.class, 5000);
        // The waiting screen shows its waiting text before the answer arrives.
        assertTrue(AppHost.waitForText(w, "等待应答", 1000));
        MyOrderFormDetailActivity d = follow(MyOrderFormDetailActivity.class, 20000);
        ServiceRecord order = (ServiceRecord) d.getIntent().getSerializableExtra("TaxiOrder");
        assertEquals(order.getDescription(), text(d, R.id.start_address));
        // The description starts with 苏E, which is why it serves as the plate.
        assertTrue(order.getDescription().startsWith("苏E"));
        assertEquals("观前街", text(d, R.id.cell_phone_number));

        // call the driver, follow the taxi on the map
        d.findViewById(R.id.call_cell).performClick();
        // The detail screen opens the dialer on the driver's phone (ACTION_DIAL) rather than
        // calling.
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + order.getReason(), dial.getDataString());
        d.findViewById(R.id.location).performClick();
        TaxiLocationActivity map = follow(TaxiLocationActivity.class, 3000);
        // The map labels the taxi with its plate.
        assertTrue(AppHost.waitForText(map, "车牌号码: " + order.getDescription(), 10000));
        map.findViewById(R.id.reg_btn_back).performClick();

        // verify the driver's surname, then pay with a ticket
        d.findViewById(R.id.verify).performClick();
        AuthDriverNameActivity a = follow(AuthDriverNameActivity.class, 10000);
        GridView grid = (GridView) a.findViewById(R.id.name_grid);
        // The right answer is the first character of the driver's name.
        String surname = order.getAddress().substring(0, 1);
        // After the scan, right is the index of the surname and wrong the last index holding any
        // other character; both stay -1 if none is found.
        int wrong = -1;
        int right = -1;
        java.util.List<?> chars = ((TicketQueryResult) a.getIntent().getSerializableExtra("RecordTicket")).getChineseStrings();
        for (int i = 0; i < chars.size(); i++) {
            if (surname.equals(chars.get(i))) {
                right = i;
            } else {
                wrong = i;
            }
        }
        grid.performItemClick(null, wrong, wrong);
        // A wrong character shows the error text.
        assertEquals(a.getString(R.string.auth_name_error_info), text(a, R.id.status_txt));
        grid.performItemClick(null, right, right);
        // TX20130101 is refused with a status containing 1906.
        type(a, R.id.add_text, "TX20130101");
        a.findViewById(R.id.add_button).performClick();
        waitFor(() -> text(a, R.id.status_txt).contains("1906"));
        // TX20140501 is accepted, and the toast reports the ticket used.
        type(a, R.id.add_text, "TX20140501");
        a.findViewById(R.id.add_button).performClick();
        toast("打车券使用成功");
        a.finish();
        // Finishing reports usedTicket true in the result intent.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("usedTicket", false));
    }

    @Test
    public void waitingOrderCancelledBeforeAnyDriver() throws Exception {
        cmccUser();
        callTaxi("人民路乐桥");
        // no driver answers this order while it waits
        TaxiRoutes.pollsBeforeReply = Integer.MAX_VALUE;
        // With no driver answering, the waiting screen opens with the 120-second countdown.
        TaxiOrderWaitingActivity w = follow(TaxiOrderWaitingActivity.class, 10000);
        assertEquals("正在等待司机应答 120 秒", text(w, R.id.waiting_count_down));
        // Delete, then OK in the confirmation dialog.
        w.findViewById(R.id.btn_delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        toast("订单取消成功");
        // A cancelled order finishes the screen and opens nothing.
        assertTrue(w.isFinishing());
        assertNull(shadowOf(w).getNextStartedActivity());
        // the order is gone on the server: a new one is not held back behind it (1806)
        callTaxi("观前街");
        follow(TaxiOrderWaitingActivity.class, 10000);
    }

    @Test
    public void waitingCountdownGoesOnAfterAPause() throws Exception {
        cmccUser();
        CallTaxiActivity c = callTaxi("人民路乐桥");
        TaxiRoutes.pollsBeforeReply = Integer.MAX_VALUE;
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        // The waiting screen is built from the call screen's own started intent so its lifecycle
        // can be driven by hand.
        org.robolectric.android.controller.ActivityController<TaxiOrderWaitingActivity> w = org.robolectric.Robolectric
                .buildActivity(TaxiOrderWaitingActivity.class, shadowOf(c).getNextStartedActivity()).setup();
        assertEquals("正在等待司机应答 120 秒", text(w.get(), R.id.waiting_count_down));
        w.pause().resume();
        // After pause and resume the countdown continues to 119 rather than stopping at 120.
        assertTrue(AppHost.waitForText(w.get(), "正在等待司机应答 119 秒", 3000));
        w.pause().stop().destroy();
    }

    @Test
    public void driverCalledThenOrderFinishedInHistory() throws Exception {
        cmccUser();
        // An answered order supplies the ServiceRecord that the following screens are checked
        // against.
        ServiceRecord order = (ServiceRecord) answeredOrder().getIntent().getSerializableExtra("TaxiOrder");
        // the detail screen fetches an order by its guid, as the "open last order" dialogs start it
        MyOrderFormDetailActivity byGuid = AppHost.start(MyOrderFormDetailActivity.class, new Intent().putExtra("guid", order.getId()));
        waitFor(() -> order.getDescription().equals(text(byGuid, R.id.start_address)));
        // Answer extras come from the order: name from address, phone from reason, card from
        // description, AddressDesc from phone, and a 30-second countdown.
        Intent answer = new Intent().putExtra("name", order.getAddress()).putExtra("phone", order.getReason())
                .putExtra("card", order.getDescription()).putExtra("guid", order.getId())
                .putExtra("AddressDesc", order.getPhone()).putExtra("countDown", 30);
        TaxiOrderResponseActivity r = AppHost.start(TaxiOrderResponseActivity.class, answer);
        assertEquals(order.getDescription(), text(r, R.id.taxi_order_desc));
        r.findViewById(R.id.taxi_btn_dail_phone).performClick();
        // Unlike the detail screen, the response screen calls directly (ACTION_CALL).
        waitFor(() -> {
            Intent call = shadowOf(r).peekNextStartedActivity();
            return call != null && Intent.ACTION_CALL.equals(call.getAction());
        });
        assertEquals("tel:" + order.getReason(), shadowOf(r).getNextStartedActivity().getDataString());

        r.findViewById(R.id.taxi_btn_check).performClick();
        TaxiOrderFinishActivity f = follow(TaxiOrderFinishActivity.class, 5000);
        // The finish screen shows the driver's name in taxi_order_phone.
        assertEquals(order.getAddress(), text(f, R.id.taxi_order_phone));
        f.findViewById(R.id.taxi_btn_check_location).performClick();
        TaxiLocationActivity map = follow(TaxiLocationActivity.class, 3000);
        assertTrue(AppHost.waitForText(map, "车牌号码: " + order.getDescription(), 10000));
        map.findViewById(R.id.reg_btn_back).performClick();
        f.findViewById(R.id.see_order_detail_btn).performClick();
        MyOrderFormActivity h = follow(MyOrderFormActivity.class, 10000);
        // The history screen reports the order as finished.
        toast("订单已完成");
        ListView list = (ListView) h.findViewById(R.id.order_list);
        // status_txt hiding marks the list as loaded; it then holds exactly one order, which opens
        // its detail.
        waitFor(() -> h.findViewById(R.id.status_txt).getVisibility() != android.view.View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        MyOrderFormDetailActivity again = follow(MyOrderFormDetailActivity.class, 3000);
        assertEquals(order.getDescription(), text(again, R.id.start_address));
    }

    @Test
    public void ticketsListAndAddByCode() throws Exception {
        cmccUser();
        TaxiTicketActivity t = AppHost.start(TaxiTicketActivity.class, new Intent());
        // The coupon text says 0 tickets used this month and 4 left, with three tickets listed.
        waitFor(() -> text(t, R.id.coupon_desc).contains("您本月已使用0张打车券，还可使用4张"));
        ListView list = (ListView) t.findViewById(R.id.favorites_address);
        assertEquals(3, list.getAdapter().getCount());

        t.findViewById(R.id.btn_add_friend).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_text)).setText("NOSUCH1");
        add.findViewById(R.id.add_button).performClick();
        toast("打车券不存在");
        ((EditText) add.findViewById(R.id.add_text)).setText("FREE8888");
        add.findViewById(R.id.add_button).performClick();
        toast("添加成功");
        waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void ticketAddedAfterTheListFailedToLoadIsListed() throws Exception {
        cmccUser();
        // Every stub request fails until reset; the finally block turns this off so later tests
        // see a working server even if an assertion fails.
        StubServer.failAll(true);
        try {
            TaxiTicketActivity t = AppHost.start(TaxiTicketActivity.class, new Intent());
            // The visible status marks the failed load.
            waitFor(() -> t.findViewById(R.id.status_txt).getVisibility() == android.view.View.VISIBLE);
            StubServer.failAll(false);
            t.findViewById(R.id.btn_add_friend).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.add_text)).setText("FREE8888");
            add.findViewById(R.id.add_button).performClick();
            toast("添加成功");
            // The added ticket is listed as the only row even though the first load failed.
            assertEquals(1, ((ListView) t.findViewById(R.id.favorites_address)).getAdapter().getCount());
        } finally {
            StubServer.failAll(false);
        }
    }

    @Test
    public void confirmAndHelpPages() throws Exception {
        cmccUser();
        // The confirm screen shows the address as its title and the user's phone as content;
        // sending starts the waiting screen.
        TaxiOrderConfirmActivity c = AppHost.start(TaxiOrderConfirmActivity.class, new Intent().putExtra("AddressDesc", "观前街"));
        assertEquals("观前街", text(c, R.id.taxi_order_title));
        assertEquals(CMCC, text(c, R.id.taxi_order_content));
        c.findViewById(R.id.send_taxi_order_btn).performClick();
        assertEquals(TaxiOrderWaitingActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        // Type 0 loads the guide page from the app's assets.
        TaxiHelperActivity guide = AppHost.start(TaxiHelperActivity.class, new Intent().putExtra("Type", 0));
        WebView web = (WebView) guide.findViewById(R.id.web_view);
        // Reading both assets checks that each page contains its screen's title.
        assertEquals("file:///android_asset/taxihelp/taxi_guide.html", shadowOf(web).getLastLoadedUrl());
        // both pages are shipped, each headed by its screen's title
        assertTrue(new java.util.Scanner(guide.getAssets().open("taxihelp/taxi_guide.html"), "UTF-8").useDelimiter("\\A").next().contains(text(guide, R.id.title_text)));
        assertTrue(new java.util.Scanner(guide.getAssets().open("taxihelp/taxi_procedure.html"), "UTF-8").useDelimiter("\\A").next().contains(guide.getString(R.string.series_conveniences_help)));
    }

    @Test
    public void pendingOrderBroadcastShowsDialogOnAnyScreen() throws Exception {
        cmccUser();
        Activity other = AppHost.start(TaxiTicketActivity.class, new Intent());
        // The broadcast carries an order guid while another screen, here the ticket screen, is in
        // front.
        other.sendBroadcast(new Intent("com.android.suzhoumap.TAXIORDERACTIVERECEIVER").putExtra("guid", "TX1"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.taxi_order_view);
        // The dialog says the order is still waiting for a driver.
        assertTrue(message.getText().toString().contains("仍在等待司机应答"));
    }
}
