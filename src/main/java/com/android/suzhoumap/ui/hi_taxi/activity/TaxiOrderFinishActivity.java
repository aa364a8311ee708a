/*
 * Success screen after a taxi order. It looks up the stored ServiceRecord by the "Guid" extra and
 * fills in its description, address and reason, writing blanks for empty values. The location
 * button opens TaxiLocationActivity with the record. The detail button, and any other click routed
 * here, sends finishTaxiOrder through StatsUploadLogic, guarded by requestPending. The reply
 * reaches onHandlerMessage; for messages 2116 and 2117 it finishes every activity above
 * SlidingMainActivity and opens MyOrderFormActivity.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.store.TaxiRecordStore;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.ant.liao.GifView;

public class TaxiOrderFinishActivity extends BasicActivity implements
		OnClickListener {
	
	/**
	 * Created in initLogic with this activity's handler, so its replies come back to
	 * onHandlerMessage.
	 */
	private StatsUploadLogic orderService;
	private ServiceRecord order;
        /**
         * Set true when the first finish request goes out; once it is set, later taps only show
         * the progress dialog again.
         */
        boolean requestPending;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taxi_order_success_layout);
		CommonTitle title = (CommonTitle) this.findViewById(R.id.taxi_title);
		title.setOnButtonClickListener(0, this);
		GifView gifView = (GifView) this.findViewById(R.id.taxi_order_status);
		gifView.setGifImage(R.drawable.taxi_success);
		this.findViewById(R.id.taxi_btn_check_location).setOnClickListener(this);
		this.findViewById(R.id.see_order_detail_btn)
				.setOnClickListener(this);
		TextView orderDescView = (TextView) this
				.findViewById(R.id.taxi_order_desc);
		TextView orderPhoneView = (TextView) this
				.findViewById(R.id.taxi_order_phone);
		TextView driverPhoneView = (TextView) this
				.findViewById(R.id.taxi_driver_phone);
		Intent intent = this.getIntent();
		String orderId = intent.getStringExtra("Guid");
		// The lookup may yield null, for example when the extra is missing; the text fields and
		// the location extra are then skipped.
		order = TaxiRecordStore.getInstance().findByGuid(orderId);
		if (order != null) {
			setTextOrBlank(orderDescView, order.getDescription());
			setTextOrBlank(orderPhoneView, order.getAddress());
			setTextOrBlank(driverPhoneView, order.getReason());
		}
	}

	@Override
	protected final void initLogic() {
            orderService=new StatsUploadLogic();
	    orderService.setHandler(this.getHandler());
	}

	/**
	 * Writes an empty string instead of the value whenever AppUtil2.isEmpty reports it empty.
	 */
	private static void setTextOrBlank(TextView view, String value) {
		if (!AppUtil2.isEmpty(value)) {
			view.setText(value);
		} else {
			view.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (R.id.taxi_btn_check_location == resId) {
			ErrorLogger.debug();
			Intent intent = new Intent(this, TaxiLocationActivity.class);
			// Without a record the map opens with no "TaxiOrder" extra, so TaxiLocationActivity
			// starts no polling.
			if (order != null) {
				intent.putExtra("TaxiOrder", order);
			}
			startActivity(intent);
		} else if (R.id.see_order_detail_btn == resId){
			ErrorLogger.debug();
			try {
			     // Prevents a second finishTaxiOrder call while one has already been sent.
			     if (requestPending) {
				showProgress(null, "请稍候...");
			       } else if (order != null) {
				requestPending = true;
				showProgress(null, "请稍候...");
				orderService.finishTaxiOrder(order.getId());
			      }
			} catch (Exception e) {
				ErrorLogger.error(e);
			}
		}
		else {
			ErrorLogger.debug();
			try {
			    if (requestPending) {
				showProgress(null, "请稍候...");
			     } else if (order != null) {
				requestPending = true;
				showProgress(null, "请稍候...");
				orderService.finishTaxiOrder(order.getId());
			     }
			} catch (Exception e) {
				ErrorLogger.error(e);
			 }
			}
	}
        
        @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		// The progress dialog is dismissed for every message, not only for the two handled below.
		dismissProgress();
                if (msg.what == 2116
                                || msg.what == 2117) {
			// Walks the stack from the top down. With stack [main, X, Y], indices 2 and 1 are
			// finished and the loop stops at index 0, the SlidingMainActivity.
			for (int n = this.activityStack.size() - 1; n >= 0; --n) {
				if (this.activityStack.get(n) instanceof SlidingMainActivity) {
					break;
				}
				finishActivityAt(n);
			}
			this.finish();
		}
		switch (msg.what) {
			case 2117:
				this.startActivity(new Intent(this,
						MyOrderFormActivity.class));
				break;
			case 2116:
				Intent intent = new Intent(this,
						MyOrderFormActivity.class);
				// For 2116 the message object's text, if present, is passed on under the "msg"
				// extra.
				if (msg.obj != null) {
					intent.putExtra("msg", msg.obj.toString());
				}
				this.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
