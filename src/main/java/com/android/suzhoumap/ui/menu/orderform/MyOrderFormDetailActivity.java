/*
 * Shows one taxi order's details, taken either from a ServiceRecord in the intent or, when a
 * "guid" extra is present, through a TaxiOrderReplyTask. Tapping verify opens
 * AuthDriverNameActivity at once if ticket data has already arrived. Otherwise it first sends a
 * query through orderRequest and sets pendingVerify, so the reply handled in onHandlerMessage
 * opens that screen. The fields nameChecked, ticketUsed and ticketStatus are filled from that
 * reply and raised by onActivityResult, and they choose the "currentStatus" passed to the verify
 * screen. onBackPressed inspects activityStack to choose where the user goes next.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.core.net.HttpRequest;
import com.android.suzhoumap.logic.taxi.model2.TicketQueryResult;
import com.android.suzhoumap.logic.taxi.request.TaxiTicketRequest;
import com.android.suzhoumap.logic.taxi.request.TaxiTicketService;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.ui.SplashActivity;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiLocationActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiOrderResponseActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiSearchAllActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 订单详情
 */
public class MyOrderFormDetailActivity extends BasicActivity implements View.OnClickListener {

    private TextView startAddressView;
    private TextView endAddressView;
    private TextView timeView;
    private TextView priceView;
    private LinearLayout contentLayout;
    private Button verifyButton;
    private Button locationButton;
    private Button callButton;

    /**
     * Order on display, read by fillOrderInfo, by the location and call buttons and by the ticket
     * query URL.
     */
    ServiceRecord taxiOrder;
    private boolean canUseTicket;
    private TaxiTicketService orderRequest;
    /**
     * Formats the order's millisecond time with pattern yyyy-MM-dd HH:mm in Locale.CHINA.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private TicketQueryResult ticketRecord;

    /**
     * Stays -1 until a 2144 reply supplies getSurplusCount(); startVerifyActivity treats 0
     * separately from every other value.
     */
    private int ticketStatus = -1;
    /**
     * Both flags are copied from the 2144 reply, and onActivityResult can only raise them to true.
     */
    private boolean nameChecked, ticketUsed;
    /**
     * True once a 2144 reply has arrived, so later verify taps skip the query; a 2145 reply with
     * no payload sets it back to false.
     */
    private boolean dataLoaded = false;
    private Button backButton;
    private TextView titleView;
    /**
     * Blocks repeated verify taps while a query is in flight; onHandlerMessage clears it for every
     * message it receives.
     */
    private boolean verifying = false;
    /**
     * Set when a verify tap has to fetch data first, so the 2144 reply goes straight on to the
     * verify screen.
     */
    private boolean pendingVerify = false;
    /**
     * Stays -1 until a 2145 reply carries a numeric code; the value 1914 makes every later verify
     * tap show only a toast.
     */
    private int activityCode = -1;
    private boolean activityDialogShown = false;

    String taxiOrderGuid;
    View loadingView;
    private String address;
    HttpRequest requestHelper = new HttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.me_taxi_order_detail);
        loadingView = this.findViewById(R.id.ll_layout);

        Intent intent = getIntent();
        // AppUtil2.isEmpty decides this, so a guid extra that is missing or empty both take the
        // direct path below.
        if (!AppUtil2.isEmpty(intent.getStringExtra("guid"))) { // 按 guid 联网查询订单
            loadingView.setVisibility(View.VISIBLE);
            taxiOrderGuid = intent.getStringExtra("guid");
            address = intent.getStringExtra("address");
            // The guid is handed to the task through sendReply before execute() starts it; this
            // branch binds no views and does not set taxiOrder.
            TaxiOrderReplyTask replyTask = new TaxiOrderReplyTask(this);
            replyTask.sendReply(taxiOrderGuid);
            replyTask.execute();
        } else { // 直接使用传入的订单
            loadingView.setVisibility(View.GONE);
            // The caller must supply a serializable ServiceRecord under "TaxiOrder", because
            // fillOrderInfo reads its fields without a null check.
            taxiOrder = (ServiceRecord) intent.getSerializableExtra("TaxiOrder");

            // Views have to be bound before fillOrderInfo runs, because it writes into them.
            initTitleBar();
            initButtons();

            fillOrderInfo();
        }
    }

    @Override
    protected final void initLogic() {
        // Replies from the service are posted to this activity's handler and arrive in
        // onHandlerMessage.
        orderRequest = new TaxiTicketService();
        orderRequest.setHandler(getHandler());
    }

    final void initTitleBar() {
        titleView = (TextView) findViewById(R.id.optionbar_title);
        titleView.setText(getString(R.string.title_taxiorder_detail));

        backButton = (Button) findViewById(R.id.optionbar_back);
        backButton.setOnClickListener(this);

        View searchButton = findViewById(R.id.btn_search);
        searchButton.setVisibility(View.GONE);
    }

    final void initButtons() {
        verifyButton = (Button) findViewById(R.id.verify);
        verifyButton.setOnClickListener(this);

        callButton = (Button) findViewById(R.id.call_cell);
        callButton.setOnClickListener(this);

        locationButton = (Button) findViewById(R.id.location);
        locationButton.setOnClickListener(this);

        startAddressView = (TextView) findViewById(R.id.start_address);
        endAddressView = (TextView) findViewById(R.id.end_address);
        timeView = (TextView) findViewById(R.id.take_time);
        priceView = (TextView) findViewById(R.id.cell_phone_number);

        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Description goes to the start field, address to the end field, time through dateFormat, and
     * phone into the cell_phone_number view. The location button's visibility here follows
     * getEnabled(), and a later 2144 reply can override it.
     */
    final void fillOrderInfo() {
        setTextOrEmpty(startAddressView, taxiOrder.getDescription());
        setTextOrEmpty(endAddressView, taxiOrder.getAddress());
        setTextOrEmpty(timeView, dateFormat.format(new Date(taxiOrder.getTime())));
        setTextOrEmpty(priceView, taxiOrder.getPhone());

        if (taxiOrder.getEnabled()) {
            locationButton.setVisibility(View.VISIBLE);
        } else {
            locationButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文本
     *
     * @param view 视图组件
     * @param val  内容
     */
    private static void setTextOrEmpty(final TextView view, final String val) {
        // Null and empty values both clear the view, so no text from an earlier order stays on
        // screen.
        if (!AppUtil2.isEmpty(val)) {
            view.setText(val);
        } else {
            view.setText("");
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.location:
                Intent toLocation = new Intent(this, TaxiLocationActivity.class);
                toLocation.putExtra("TaxiOrder", taxiOrder);
                startActivity(toLocation);
                break;
            // Checks run in this order: a query already in flight, then the ended-activity code
            // 1914, then cached data; only when none of these applies is a new query sent.
            case R.id.verify:
                if (verifying) {
                    showToast("正在验证订单使用情况，请稍等...");
                } else if (activityCode == 1914) {
                    showToast("活动已经结束啦");
                } else if (dataLoaded) {
                    startVerifyActivity();
                } else {
                    pendingVerify = true;
                    showProgress("验证信息", "正在验证订单信息，请稍等！");
                    TaxiTicketService request = orderRequest;
                    // The order's id is appended to the request URL path, which AppUtil2 signs
                    // with an empty parameter list.
                    String serviceId = taxiOrder.getId();

                    com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
                    List pairs = new ArrayList();
                    String url = AppUtil2.buildSignedUrl("http://api2.transit.example/portal/activity/chineseChars/taxiOrderGuid/"
                            + serviceId, pairs);
                    HashMap objects = new HashMap();
                    objects.put("url", url);
                    // The request is resent with code 75 and a map holding only the URL;
                    // activityDialogShown is reset so a 2145 reply may show its toast.
                    new TaxiTicketRequest().resend(request, 75, objects);
                    activityDialogShown = false;
                    verifying = true;
                }
                break;
            // taxiOrderGuid is only set in onCreate's guid branch, and an
            // UnsupportedEncodingException from confirmOrder is printed but does not stop the dial
            // step.
            case R.id.call_cell:
                try {
                    new TaxiController().confirmOrder(taxiOrderGuid);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The number comes from getReason(); ACTION_DIAL only opens the dialer with the
                // number filled in and does not place the call.
                String phone = "tel:" + taxiOrder.getReason();
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(phone));
                startActivity(intent);
                break;
            case R.id.optionbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Mapping: a checked name gives "use_ticket_success" if the ticket was used and "use_ticket"
     * if not, whatever ticketStatus is. An unchecked name gives "auth_name" unless ticketStatus is
     * 0. Example: ticketStatus 0 with the name unchecked shows the limit toast and puts no
     * currentStatus extra.
     */
    private void startVerifyActivity() {
        Intent useTaxiTicket = new Intent(this, AuthDriverNameActivity.class);
        useTaxiTicket.putExtra("RecordTicket", ticketRecord);
        useTaxiTicket.putExtra("TaxiOrder", taxiOrder);

        if (ticketStatus == 0) {
            if (nameChecked) {
                if (ticketUsed) {
                    useTaxiTicket.putExtra("currentStatus", "use_ticket_success");
                } else {
                    useTaxiTicket.putExtra("currentStatus", "use_ticket");
                }
            } else {
                showToast("已经超过验证次数，无法使用");
            }
        } else {
            if (nameChecked) {
                if (ticketUsed) {
                    useTaxiTicket.putExtra("currentStatus", "use_ticket_success");
                } else {
                    useTaxiTicket.putExtra("currentStatus", "use_ticket");
                }
            } else {
                useTaxiTicket.putExtra("currentStatus", "auth_name");
            }
        }

        // Request code 0 is the only one onActivityResult acts on.
        startActivityForResult(useTaxiTicket, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // A false or missing extra leaves the flag as it was, so these results never clear a
            // check reported earlier.
            if (data.getBooleanExtra("nameChecked", false)) {
                nameChecked = true;
            }
            if (data.getBooleanExtra("usedTicket", false)) {
                ticketUsed = true;
            }
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Any SlidingMainActivity in the stack counts as the main screen being present.
        boolean hasSlideMenu = false;
        List<Activity> stack = activityStack;
        if (stack != null) {
            for (Activity ac : stack) {
                if (ac instanceof SlidingMainActivity) {
                    hasSlideMenu = true;
                    break;
                }
            }
            // Open TaxiOrderResponseActivity and TaxiSearchAllActivity instances are finished so
            // back navigation does not return to them.
            for (Activity acti : stack) {
                if (acti instanceof TaxiOrderResponseActivity) {
                    acti.finish();
                }
                if (acti instanceof TaxiSearchAllActivity) {
                    acti.finish();
                }
            }
        }
        // 找不到侧滑界面，从其他界面跳过来
        boolean fromOther = !(hasSlideMenu || getIntent().getBooleanExtra("intent_from_ac", false));
        // With no sliding screen in the stack and no "intent_from_ac" flag, the user is sent to
        // SplashActivity.
        if (fromOther) {
            // 跳主页
            startActivity(new Intent(this, SplashActivity.class));
            finish();

        } else if (stack.size() - 2 > 0) {
            if (!(stack.get(stack.size() - 2) instanceof MyOrderFormActivity)) {
                startActivity(new Intent(this, MyOrderFormActivity.class));
                overridePendingTransition(R.anim.fragment_backward_in, R.anim.fragment_backward_out);
                finish();
            }
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected final void onHandlerMessage(final Message msg) {
        super.onHandlerMessage(msg);
        // Cleared before the switch, so any reply, including an unknown what, unblocks the verify
        // button.
        verifying = false;
        switch (msg.what) {
            case 2144:
                dismissProgress();
                dataLoaded = true;
                // The payload must be a TicketQueryResult; its isCanView() now decides the
                // location button instead of the order's getEnabled().
                ticketRecord = (TicketQueryResult) msg.obj;
                nameChecked = ticketRecord.isCheckNameSuccess();
                ticketUsed = ticketRecord.isReceived();
                ticketStatus = ticketRecord.getSurplusCount();
                canUseTicket = ticketRecord.isCanView();

                if (canUseTicket) {
                    locationButton.setVisibility(View.VISIBLE);
                } else {
                    locationButton.setVisibility(View.GONE);
                }
                if (pendingVerify) {
                    startVerifyActivity();
                }
                break;
            case 2145:
                dismissProgress();
                if (msg.obj != null) {
                    // The payload is parsed as an int, so a non-numeric payload throws
                    // NumberFormatException.
                    activityCode = Integer.parseInt(msg.obj.toString());
                    if (activityCode == 1914 && !activityDialogShown) {
                        showToast("活动已经结束啦");
                    }
                } else {
                    // A 2145 reply with no payload is treated as a network failure, so the next
                    // verify tap queries again.
                    dataLoaded = false;
                    showToast("请确定是否连接网络!");
                }
                break;
            default:
                break;
        }
    }
}
