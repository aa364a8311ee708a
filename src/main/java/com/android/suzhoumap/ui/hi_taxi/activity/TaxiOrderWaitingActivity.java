/*
 * Runs the screen shown after a taxi order is placed, while the app waits for a driver to answer.
 * onCreate sets up the map and nearby-taxi overlay, reads the order guid and address from the
 * intent, starts the reply poller and the countdown, and queries empty taxis around the current
 * location. Results arrive in onHandlerMessage by message code, and the arrival of the taxi list
 * starts pollTask. The cancelling flag is state shared by the key, click and cancel paths: it
 * blocks back and repeat cancel requests until a cancel result message clears it. onTaxiReply
 * closes the screen, either returning a notify result or opening the order detail.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.model.TaxiInfo;
import com.android.suzhoumap.logic.taxi.model.TaxiStatus;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.RoundProgressBar;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormDetailActivity;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the title back button, the delete-order button and the right title button,
 * all routed through onClick.
 */
public class TaxiOrderWaitingActivity extends BasicActivity implements View.OnClickListener {

    TaxiController taxiOrderService;

    private PoiLogic taxiNotifyService;

    private View waitingView;

    Dialog confirmDialog; // 确认对话框

    private Button backButton;

    private TextView waitingText;

    private Button cancelButton;

    private MapView mapView;

    private ITileLayer tileLayer;

    private MapOverlayManager taxiMarkerManager;

    private RoundProgressBar roundProgressBar;

    private TextView waitingDialogText;

    private ProgressBar waitingProgress;

    private PowerManager powerManager = null;

    private PowerManager.WakeLock wakeLock = null;

    int taxiType;

    private double longitude; // 经度

    private double latitude; // 纬度

    String address;

    /**
     * 倒计时秒数
     */
    private int countdownSeconds = 120;

    private List nearbyTaxis; // 当前附近的空车

    private boolean tileReady = false;

    String taxiGuid;

    private LocationResult locationInfo = new LocationResult();

    TextView statusText;// 状态文字

    UserInfo orderParams;

    /**
     * Created in onCreate, given taxiGuid through sendReply before start, paused while the helper
     * screen is open, and destroyed in onDestroy.
     */
    private TaxiReplyPollTask controller;

    WaitingMessageRunnable countdownTimer; // 倒计时对象

    /**
     * Stays null until the nearby-taxi message arrives, so onResume and onPause skip it until
     * then.
     */
    IssuedCountTimer pollTask;

    /**
     * Set before a cancel request goes out and cleared only by the cancel success or failure
     * messages. While it is true, the back key and the back button do nothing, and
     * requestCancelOrder only shows a toast.
     */
    boolean cancelling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_taxi_waiting);
        backButton = (Button) findViewById(R.id.left);
        backButton.setVisibility(View.INVISIBLE);
        waitingText = (TextView) findViewById(R.id.title_text);
        cancelButton = (Button) findViewById(R.id.btn_right);
        cancelButton.setText(R.string.suzhou_taxi_waiting_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setTextColor(this.getResources().getColor(R.color.blue_normal));
        cancelButton.setTextSize(16);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        waitingView = LayoutInflater.from(this).inflate(R.layout.dialog_waiting_car, null);
        waitingDialogText = (TextView) waitingView.findViewById(R.id.message);
        waitingProgress = (ProgressBar) waitingView.findViewById(R.id.progressBar1);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        statusText = (TextView) findViewById(R.id.message);
        tileLayer = new WebSourceTileLayer("", "http://img2.maptiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
        mapView.setTileSource(tileLayer); // 加载地图
        // Set right after the tile source is assigned; nothing in this class reads it again.
        tileReady = true;
        ErrorLogger.logError();
        // taxiMarkerManager must already exist here, so this line depends on initLogic having run
        // before this point.
        taxiMarkerManager.showType(OverlayType.TYPE_NEARBY_TAXI, mapView);
        swipeLayout.setEnableGesture(false);

        findViewById(R.id.btn_delete_order).setOnClickListener(this);
        waitingText.setText("等待应答");

        controller = new TaxiReplyPollTask(this);
        orderParams = UserInfoDao.getInstance().loadUser();
        Intent intent = getIntent();
        taxiType = intent.getIntExtra("TaxiType", 0);
        taxiGuid = intent.getStringExtra("taxi_guid");
        address = intent.getStringExtra("address");
        // When no location is known, longitude and latitude keep their default of 0.0.
        if (AppDroid.getInstance().currentLocation != null) {
            longitude = AppDroid.getInstance().currentLocation.getLongitude();
            latitude = AppDroid.getInstance().currentLocation.getLatitude();
        }

        // 倒计时
        countdownTimer = new WaitingMessageRunnable(this);
        countdownTimer.statusView = (TextView) findViewById(R.id.waiting_count_down);
        countdownTimer.messageTemplate = this.getResources().getString(R.string.waiting_message);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; it is held just between onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        // The order guid is handed to the poller before it is started.
        controller.sendReply(taxiGuid);
        controller.start();
        findViewById(R.id.btn_delete_order).setEnabled(true);

        LocationResult loc = AppDroid.getInstance().currentLocation;
        // The empty-taxi query is only issued when a location exists. Without one, no taxi list
        // arrives from here, and pollTask stays null.
        if (loc != null) {
            taxiMarkerManager.showAt(new com.mapbox.mapboxsdk.geometry.LatLng(loc.getLatitude(), loc.getLongitude()));
            try {
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                new UserInfo();
                taxiOrderService.queryEmptyTaxi(loc.getLongitude(), loc.getLatitude());
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    @Override
    protected final void initLogic() {
        taxiMarkerManager = new MapOverlayManager();
        taxiOrderService = new TaxiController();
        taxiOrderService.setHandler(getHandler());
        taxiNotifyService = new PoiLogic();
        taxiNotifyService.setHandler(getHandler());
    };

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            // The message object is the list of nearby empty taxis. It is drawn around the current
            // location, and only then is the poll timer created and started.
            case 2032:

                // 拿到附近的空闲车辆信息
                ArrayList taxis = (ArrayList) msg.obj;
                nearbyTaxis = taxis;
                final LatLng loc = new LatLng(AppDroid.getInstance().currentLocation.getLatitude(), AppDroid.getInstance().currentLocation.getLongitude());
                taxiMarkerManager.showTaxiDispatch(nearbyTaxis, loc);
                pollTask = new IssuedCountTimer(this);
                pollTask.start();
                break;
            // The cancel succeeded: the progress dialog is closed, the flag is cleared, and the
            // screen finishes.
            case 2040:
                ErrorLogger.logError();
                dismissProgress();
                showToast("订单取消成功");
                cancelling = false;
                finish();
                break;
            // The cancel failed. The progress dialog is dismissed in both branches so it never
            // outlives the request.
            case 2041:
                dismissProgress();
                SessionData ret = (SessionData) msg.obj;
                // For a result whose order id equals "1805", a dialog says a driver has already
                // answered instead of showing the retry toast. Its OK button opens the order
                // detail, and its cancel button closes the dialog.
                if (ret != null && "1805".equals(ret.getOrderId())) {
                    cancelling = false;
                    final Dialog dialog5 = new Dialog(TaxiOrderWaitingActivity.this, R.style.Theme_CustomDialog);
                    dialog5.setContentView(R.layout.view_dialog_common);
                    TextView textView = (TextView) dialog5.findViewById(R.id.message_text);
                    TextView view1 = (TextView) dialog5.findViewById(R.id.ok_button);
                    TextView view2 = (TextView) dialog5.findViewById(R.id.cancel_button);
                    textView.setText("您的订单已有司机应答, 请与司机确认联系！");
                    view1.setText("确定");
                    view2.setText("取消");
                    dialog5.findViewById(R.id.ok_button).setOnClickListener(new OpenOrderDetailListener(this, dialog5));
                    dialog5.findViewById(R.id.cancel_button).setOnClickListener(new CloseDialogListener(this, dialog5));
                    dialog5.show();
                    // Returns early because the flag is already cleared and the retry toast must
                    // not also appear.
                    return;
                }
                cancelling = false;
                showToast("取消失败,请重试！");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 123 is the request code used when the helper screen is opened from onClick. The
            // poller paused there is resumed when that screen returns, whatever its result.
            case 123:
                controller.resume();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.left == id) {// 询问是否取消画面
            if (!cancelling)
                showConfirmDialog(getResources().getString(R.string.suzhou_taxi_waiting_cabcel_message));
        } else if (R.id.btn_delete_order == id) {// 询问是否取消订单
            showConfirmDialog("确定取消订单？");
        } else if (R.id.btn_right == id) {
            // Polling is paused while the helper screen covers this one; onActivityResult resumes
            // it.
            controller.pause();
            Intent intent = new Intent(this, TaxiHelperActivity.class);
            intent.putExtra("Type", 0);
            startActivityForResult(intent, 123);
        }
    }

    /**
     * 标记订单正在取消
     */
    static void markCancelling(TaxiOrderWaitingActivity activity) {
        // Static helpers take the activity as a parameter so they can change its state from
        // objects that hold a reference to it.
        activity.cancelling = true;
    }

    /**
     * 发起取消订单请求，取消进行中时只提示
     */
    static void requestCancelOrder(TaxiOrderWaitingActivity activity) {
        // A second tap while a cancel is pending only shows a toast, so at most one cancel request
        // is in flight.
        if (activity.cancelling) {
            activity.showToast("订单取消中...");
        } else {
            // The countdown is stopped before the request so it does not keep running while the
            // cancel is processed.
            activity.countdownTimer.finishCountdown();
            // The flag is set before cancelOrder is called, so repeat taps during the request are
            // caught by the check above.
            activity.cancelling = true;
            try {
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                activity.showProgress("订单取消", "正在为您取消订单，请稍等！");
                activity.taxiOrderService.cancelOrder(activity.taxiGuid);
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquire here and release in onPause keep the wake lock balanced, holding the screen on
        // only while this activity is in the foreground.
        if (wakeLock != null)
        wakeLock.acquire();
        // The poll task is cancelled in onPause and started again here.
        if (pollTask != null)
            pollTask.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null)
        wakeLock.release();
        // The tracked confirm dialog is dismissed and dropped so it does not stay open over a
        // paused activity.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        // The poll task stops while the screen is hidden and is started again in onResume.
        if (pollTask != null)
            pollTask.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null-checked because onDestroy can run without them having been set.
        if (controller != null)
            controller.destroy();
        if (countdownTimer != null)
            countdownTimer.finishCountdown();
    }

    /**
     * 系统物理按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a cancel is pending, every key returns false without reaching super.onKeyDown.
        if (cancelling) {
            return false;
        }
        // Only the first press of back asks for confirmation; auto-repeat events with a repeat
        // count above 0 fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showConfirmDialog(getResources().getString(R.string.suzhou_taxi_waiting_cabcel_message));
            // Returning false without calling super keeps back from closing the screen; the
            // confirm dialog decides instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理司机应答：无应答时返回通知结果，有应答时打开订单详情
     */
    static void onTaxiReply(TaxiOrderWaitingActivity activity, TaxiStatus record) {
        // With no reply record, the caller gets RESULT_OK with action "notify" and this screen
        // finishes.
        if (record == null) {
            ErrorLogger.logError();
            activity.showToast("应答失败");
            Intent intent = new Intent();
            intent.putExtra("action", "notify");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // If a cancel is pending when a driver answers, the user is told, but the order detail
            // still opens below. The flag is not cleared because this screen finishes.
            if (activity.cancelling) {
                activity.showToast("您的订单已有司机应答, 请稍后与司机确认！");
            }
            TaxiInfo info = record.getTaxiInfo();
            String driverInfo = "司机信息：" + info.toString();
            ErrorLogger.logError();
            ServiceRecord order = new ServiceRecord();
            order.setDescription(info.getTaxiCard());
            order.setAddress(info.getDriverName());
            order.setReason(info.getTaxiSim());
            order.setEnabled(record.getLoggedIn());
            order.setId(activity.taxiGuid);
            // The account id must be numeric; otherwise Long.parseLong throws
            // NumberFormatException and no detail screen is opened.
            order.setTime(Long.parseLong(record.getAccountId()));
            order.setPhone(activity.address);
            Intent intent = new Intent(activity, MyOrderFormDetailActivity.class);
            intent.putExtra("TaxiOrder", order);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Each call replaces confirmDialog, so only the most recent confirm dialog is tracked for dismissal
     * in onPause.
     */
    private void showConfirmDialog(String message) {
        confirmDialog = new Dialog(this, R.style.Theme_CustomDialog);
        confirmDialog.setContentView(R.layout.view_dialog_common);
        TextView textView = (TextView) confirmDialog.findViewById(R.id.message_text);
        TextView view1 = (TextView) confirmDialog.findViewById(R.id.ok_button);
        TextView view2 = (TextView) confirmDialog.findViewById(R.id.cancel_button);
        textView.setText(message);
        view1.setText("是");
        view2.setText("否");
        confirmDialog.findViewById(R.id.ok_button).setOnClickListener(new ConfirmCancelListener(this));
        confirmDialog.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(this));
        confirmDialog.show();
    }
}
