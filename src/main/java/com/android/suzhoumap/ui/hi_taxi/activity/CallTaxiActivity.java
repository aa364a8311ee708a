/*
 * Runs the screen where the user picks or types a pickup address and submits a taxi order. A click
 * on submit stores the account, address, coordinates and taxi type, and shows a progress dialog.
 * The taxi controller then reports back through the activity's handler, and onHandlerMessage
 * either opens the waiting screen, shows a retry dialog, submits again or cancels. Those stored
 * fields are reused for every resubmission. canSubmit blocks a second submit until a handler
 * message arrives, and retryCount counts failed attempts.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.poi.adapter.PoiAdapter;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打车界面
 */
public class CallTaxiActivity extends BasicActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    // 取消
    private Button cancelButton;
    // 提交
    private Button submitButton;
    // 地址
    private EditText addressInput;
    // 清除
    Button clearButton;
    // 打车
    TaxiController taxiService;


    /**
     * Holds the last failure result; showRetryDialog reads its code and title, so it must be set
     * before that dialog is built.
     */
    SessionData lastResult;
    // 获取当前用户信息
    UserInfo account;
    // 记录上次点击提交的时间
    private long lastClickTime;

    private ProgressDialog progressDialog;

    private ListView poiListView;
    private PoiAdapter poiAdapter;
    private List detailList = new ArrayList();

    /**
     * Cleared when a submission starts and set again at the end of onHandlerMessage, so taps that
     * come while a request is pending are ignored.
     */
    private boolean canSubmit = true;
    /**
     * Reset to zero on each new submission and raised by failure messages; the 3 limit in
     * onHandlerMessage is checked against it.
     */
    private int retryCount = 0;
    private int taxiType;
    private String address;
    /**
     * Captured at submit time and kept for resubmissions; they stay at their earlier values when
     * there is no current location.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_taxi);

        // initView must run first, because initResource attaches listeners to the views it looks
        // up.
        initView();
        initResource();

    }

    @Override
    protected final void initLogic() {
        taxiService = new TaxiController();
        // Lets the controller post its results to this activity, where onHandlerMessage handles
        // them.
        taxiService.setHandler(this.getHandler());
    }

    private void initView() {
        cancelButton = (Button) this.findViewById(R.id.cancelButton);
        submitButton = (Button) this.findViewById(R.id.submitButton);
        submitButton.setVisibility(View.VISIBLE);
        addressInput = (EditText) this.findViewById(R.id.addressInput);
        clearButton = (Button)this.findViewById(R.id.clearButton);
        // 提交时的等待对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        // 数据初始化
        Intent intent = getIntent();
        // The POI candidates sent by the caller; the same list backs the adapter and is indexed by
        // position in onItemClick.
        detailList = (List) intent.getSerializableExtra("detailList");
        poiListView =(ListView)this.findViewById(R.id.poiList);


        poiAdapter = new PoiAdapter(detailList, this);
        poiListView.setAdapter(poiAdapter);
        // This local shadows the field; the field address is set only when an order is submitted.
        String address = intent.getStringExtra("AddressDesc");
        addressInput.setText(address);


    }


    private void initResource() {
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        poiListView.setOnItemClickListener(this);
        addressInput.addTextChangedListener(new CallTaxiInputWatcher(this));
    }


    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.cancelButton:
            finish();
            break;
        case R.id.submitButton:// 提交订单
            ErrorLogger.log();
            // Example: a click at 10000 ms after one at 8000 ms is 2000 ms apart and is dropped.
            // lastClickTime is updated only after this check passes, so dropped clicks do not
            // extend the wait.
            if (System.currentTimeMillis() - lastClickTime < 2500L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // 不在苏州市范围内不支持打车
            if(AppDroid.getInstance().outOfCity){
                showToast("您不在苏州市范围内，暂时不支持打车服务");
                return;
            }



            // While false, a submit tap is silently ignored.
            if (canSubmit) {
                retryCount = 0;
                canSubmit = false;
                // 验证订单信息
                progressDialog.setMessage("正在验证订单信息,请稍后");
                progressDialog.show();
                // 将订单的类型和起始地址放入Intent
                Intent intent = getIntent();
                taxiType = intent.getIntExtra("TaxiType", 0);
                // The trimmed address is written back into the launching intent, and that intent
                // is later forwarded to the waiting screen.
                intent.putExtra("AddressDesc", addressInput.getText().toString()
                        .trim());

                if (AppDroid.getInstance().currentLocation != null) {
                    latitude = AppDroid.getInstance().currentLocation.getLongitude();
                    longitude = AppDroid.getInstance().currentLocation.getLatitude();
                }
                address = addressInput.getText().toString().trim();
                // An empty address undoes the pending state, so the user can correct it and submit
                // again.
                if (AppUtil2.isEmpty(address)) {
                    progressDialog.dismiss();
                    canSubmit = true;
                    showToast("请输入您的位置!");
                    return;
                }
                account = UserInfoDao.getInstance().loadUser();// 获取当前用户信息
                try {
                    ErrorLogger.log();
                    taxiService
                            .submitOrder(
                                    account, address, latitude,// 提交订单
                                            longitude, taxiType);
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is only logged; the dialog and canSubmit are left for a
                    // handler message to reset.
                    ErrorLogger.logError(e);
                }
            }

            break;
            case R.id.clearButton:// 清空输入框
                // Clearing happens only when the field holds real text and not the "从哪出发" prompt;
                // the clear button is then hidden and the submit button restyled.
                if (!"".equals(addressInput.getText().toString().trim()) && addressInput.getText().toString().trim() != null && !"从哪出发".equals(addressInput.getText().toString().trim())) {
                    addressInput.setText("");
                    clearButton.setVisibility(View.GONE);
                    updateSubmitButton();
                }
                break;
        default:
            break;
        }
    }

    /**
     * Shows submit as active and clickable when the trimmed address is non-empty, and as disabled
     * and not clickable otherwise.
     */
    public final void updateSubmitButton() {

        if (!"".equals(addressInput.getText().toString().trim()) && addressInput.getText().toString().trim() != null) {

            submitButton.setBackgroundResource(R.drawable.stadium_map_btn_details);
            submitButton.setTextColor(getResources().getColor(R.color.hl_content));
            submitButton.setClickable(true);
        } else {
            submitButton.setTextColor(getResources()
                    .getColor(R.color.hl_btn_enabled_false));
            submitButton
                    .setBackgroundResource(R.drawable.hl_submit_button_selector_normal);
            submitButton.setClickable(false);
        }
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
        // Both codes mean the order was accepted; msg.obj's string form is used as the order id.
        case 2036:
        case 2178:// 订单提交成功
            ErrorLogger.log();
            showToast("订单提交成功");
            // 得到订单
            String taxiOrderGuid = msg.obj.toString();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // 跳转到等待界面
            Intent intent = getIntent();
            // Reusing the launching intent passes its extras, such as TaxiType and the address, on
            // with the new ones; finish removes this screen from the back stack.
            intent.setClass(this, TaxiOrderWaitingActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("taxi_guid", taxiOrderGuid);

            startActivity(intent);
            finish();
            break;
        // Both codes are submission failures. Blacklist code 1809 at retryCount 3 returns early,
        // which skips the canSubmit reset at the end. Code 1806 at 3 shows a toast, and other
        // results show the retry dialog only on the first attempt.
        case 2037:
        case 2179:// 当订单提交异常时 应该提醒用户
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ErrorLogger.log();
            lastResult = (SessionData) msg.obj;
            if (lastResult != null) {
                if ("1809".equals(
                        lastResult.getOrderId()) && retryCount == 3) {
                    showToast("您是黑名单");
                    return;
                }
                if ("1806".equals(
                        lastResult.getOrderId()) && retryCount == 3) {
                    showToast("提交失败,稍后再试");
                    break;
                }
                if (retryCount == 0) {
                    showRetryDialog();// 弹出对话框
                }
            } else {
                ErrorLogger.log();
                showToast("订单提交失败");
            }
            break;
        // Submits again with the values stored at the first submission.
        case 2040:
            ErrorLogger.log();
            try {
                taxiService.submitOrder(account, address, latitude,
                        longitude, taxiType);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            break;
        // Code 1805 goes straight to the retry dialog without counting. Any other failure raises
        // retryCount: on counts 1 and 2 the order at lastResult's address is cancelled, and from 3
        // on the order is submitted again.
        case 2041:// 当提交失败时
            ErrorLogger.log();
            lastResult = (SessionData) msg.obj;
            if (lastResult != null
                    && "1805".equals(lastResult
                            .getOrderId())) {
                showRetryDialog();// 弹出对话框
                break;
            }
            retryCount++;
            // 重试次数<3时
            if (retryCount < 3) {
                ErrorLogger.log();
                try {
                    if (lastResult != null) {
                        taxiService
                                .cancelOrder(lastResult.getAddress());// 取消
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    taxiService.submitOrder(account, address,// 重新提交
                            latitude, longitude, taxiType);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            break;
        default:
            break;
        }
        // Runs after every case except the blacklist return above.
        canSubmit = true;
    }

    /**
     * Builds the retry dialog from lastResult: its keyword is the title, and codes 1806, 1807 and
     * 1808 pick the two button labels. Other codes keep the layout's own labels. Both callers
     * reach this only with a non-null lastResult.
     */
    private void showRetryDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_again);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        final TextView txtCall = (TextView) dialog.findViewById(R.id.txtCall);
        final TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);

        txtTitle.setText(lastResult.getKeyword());
        if ("1806".equals(
                lastResult.getOrderId())) {
            txtCall.setText("重新提交");
            txtOk.setText("取消本次操作");
        } else if ("1807".equals(
                lastResult.getOrderId())) {
            txtCall.setText("再次打车");
            txtOk.setText("立刻联系司机");
        } else if ("1808".equals(
                lastResult.getOrderId())) {
            txtCall.setText("再次打车");
            txtOk.setText("打开上一订单");
        }

        txtCall.setOnClickListener(new ResubmitOrderListener(this, dialog,
                txtCall));
        txtOk.setOnClickListener(new OrderActionListener(this, dialog,
                txtOk));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // position indexes detailList directly because the same list backs the adapter.
        Poi detail = (Poi) detailList.get(position);
        // Coordinates are copied into the shared current location only when both getLatitude() and
        // getLongitude() are positive. The name is always taken, the POI when a location exists.
        if (AppDroid.getInstance().currentLocation != null
                && detail.getLatitude() > 0 && detail.getLongitude() > 0) {
            AppDroid.getInstance().currentLocation.setLongitude(detail
                    .getLongitude());
            AppDroid.getInstance().currentLocation.setLatitude(detail.getLatitude());
        }
        addressInput.setText(detail.getPoiName());
        if (AppDroid.getInstance().currentLocation != null) {
            AppDroid.getInstance().currentLocation.setPoi(detail);
        }
    }
}
