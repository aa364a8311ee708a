/*
 * Driver-response screen. It builds a ServiceRecord from the intent extras, shows the driver's
 * details, and counts down before moving on to TaxiOrderFinishActivity. The first tap on the call
 * button asks TaxiController to confirm the order. Reply 2038 timestamps the record, stamps the
 * app version, saves it, tags the button and dials the driver; reply 2039 only shows a toast. The
 * button tag is the shared flag: later taps dial directly, and onResume with the tag set clears
 * the stack above SlidingMainActivity and opens MyOrderFormDetailActivity.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.store.TaxiRecordStore;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormDetailActivity;

import java.io.UnsupportedEncodingException;

public class TaxiOrderResponseActivity extends BasicActivity implements
		OnClickListener {
	/**
	 * 出租车逻辑类
	 */
	private TaxiController taxiLogic;
	/**
	 * 出租车订单
	 */
	private ServiceRecord taxiOrder;
	private UserInfo userInfo;
	/**
	 * The tag stays null until a 2038 reply; after that, a non-null tag means the order is
	 * confirmed and a call was placed.
	 */
	Button callButton;
	TextView countDownView;
	/**
	 * Starting length of the countdown in seconds; remainingSeconds is the value that ticks down.
	 */
	int countDown;
	int remainingSeconds;
	
	private final String tag="TaxiOrderResponseActivity";
	private int taxiType;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taxi_for_driver_layout);
		CommonTitle title =(CommonTitle)this.findViewById(R.id.taxi_title);
		title.setOnButtonClickListener(0, this);
		this.callButton = (Button) this.findViewById(R.id.taxi_btn_dail_phone);
		this.callButton.setOnClickListener(this);
		this.countDownView = (TextView) this.findViewById(R.id.tv_tip);
		this.confirmButton = (Button) this.findViewById(R.id.taxi_btn_check);
		this.confirmButton.setOnClickListener(this);
		//init taxi order object
		this.taxiOrder = new ServiceRecord();
		this.taxiOrder.setCount(0);
		this.taxiOrder.setRemarks("Android");
		// Assumes a stored user exists, since its phone is read on the next line.
		this.userInfo = UserInfoDao.getInstance().loadUser();
		this.taxiOrder.setTitle(userInfo.getPhone());
		Intent intent = this.getIntent();
		// Extra mapping: "name" to address, "phone" to reason, "card" to description, "guid" to
		// id, "AddressDesc" to phone.
		this.taxiOrder.setAddress(intent.getStringExtra("name"));
		this.taxiOrder.setReason(intent
				.getStringExtra("phone"));
		this.taxiOrder
				.setDescription(intent
						.getStringExtra("card"));
		this.taxiOrder.setId(intent.getStringExtra("guid"));
		this.taxiOrder.setPhone(intent.getStringExtra("AddressDesc"));
		this.taxiType = intent.getIntExtra("TaxiType", 1);
		this.userInfo = UserInfoDao.getInstance().loadUser();
		TextView addressView = (TextView) this
				.findViewById(R.id.taxi_order_phone);
		addressView.setText(this.taxiOrder.getAddress());
		TextView phoneView = (TextView) this.findViewById(R.id.taxi_driver_phone);
		phoneView.setText(this.taxiOrder.getReason());
		TextView cardView = (TextView) this.findViewById(R.id.taxi_order_desc);
		cardView.setText(this.taxiOrder.getDescription());
                powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
                // A full wake lock keeps the screen on; it is acquired in onResume and released in
                // onPause, so the two calls stay paired.
                wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		this.countDown = getIntent().getIntExtra("countDown", 0);
		String msg="拨打电话倒计时:"+countDown;
		ErrorLogger.debug();
                // A missing or zero "countDown" extra falls back to 30 seconds.
                if (this.countDown == 0) {
			this.countDown = 30;
		}
		this.remainingSeconds = this.countDown;
		// Posts the first tick to the view's queue, so it runs on the UI thread after layout.
		new CountdownRunnable().runImmediately();
	}

	@Override
	protected final void initLogic() {
	    taxiLogic = new TaxiController();
	    taxiLogic.setHandler(this.getHandler());
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (R.id.taxi_btn_dail_phone == resId) {
			try {
			    if (this.callButton.getTag() == null) {
			      ErrorLogger.debug();
			      String orderId = this.taxiOrder.getId();
			      this.taxiOrder.getPhone();
			      // The confirmation is sent only on the first tap; confirmOrder may throw
			      // UnsupportedEncodingException, which is logged.
			      this.taxiLogic.confirmOrder(orderId);
			    } else {
				     this.dialDriver();
			    }
			} catch (UnsupportedEncodingException e)
			{
			       ErrorLogger.error(e);
			} 
		} else if (R.id.taxi_btn_check == resId) {
			ErrorLogger.debug();
			Intent intent = new Intent(this,
					TaxiOrderFinishActivity.class);
			// The finish screen looks the record up by this id; it finds it only if a 2038 reply
			// has already saved it.
			intent.putExtra("Guid", this.taxiOrder.getId());
			this.startActivity(intent);
			this.finish();
		} else if (R.id.reg_btn_back == resId) {
			this.finish();
		}
	}
	
	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		if (2038 == msg.what) {
		        ErrorLogger.debug();
			// The stored time is the current clock plus the app's lastUpdate value.
			this.taxiOrder.setTime(System.currentTimeMillis()
					+ AppDroid.getInstance().lastUpdate);
			PackageManager manager = this.getPackageManager();
			try {
			    PackageInfo info = manager.getPackageInfo(this.getPackageName(),
					0);
			    this.taxiOrder.setSummary(info.versionName);
			} catch (PackageManager.NameNotFoundException e) 
			{
			   ErrorLogger.error(e);
			   // Used as the version summary when the package lookup fails.
			   this.taxiOrder.setSummary("unknow 2.0");
			} 
			TaxiRecordStore.getInstance().save(this.taxiOrder);
			// The tag is set before dialing, so that returning from the call takes the onResume
			// branch.
			this.callButton.setTag(Boolean.valueOf(true));
			this.dialDriver();
		} else if (2039 == msg.what) {
			this.showToast("抱歉, 订单确认失败, 请重新拨号！");
		}
	}

	private void dialDriver() {
		// Dials the number held in reason, which came from the "phone" extra.
		String str="tel:" + this.taxiOrder.getReason();
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse(str));
		// Request code 123; onActivityResult only defers to the superclass.
		this.startActivityForResult(intent, 123);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Countdown ticker that reposts itself on countDownView once a second until it reaches zero.
	 */
	class CountdownRunnable implements Runnable 
	{
		CountdownRunnable() {
		}

		public void runImmediately() {
			TaxiOrderResponseActivity.this.countDownView.post(this);
		}

		public void runDelayed(long delay) {
			TaxiOrderResponseActivity.this.countDownView.postDelayed(this, delay);
		}

		/**
		 * With countDown 3: the first run shows 3 and leaves 2, the next shows 2 and leaves 1, the
		 * third shows 1 and reaches 0, then opens the finish screen. That is about two seconds
		 * after the first display.
		 */
		public void run() {
			if (TaxiOrderResponseActivity.this.remainingSeconds > 0) {
			    TaxiOrderResponseActivity.this.countDownView.setText(remainingSeconds
						+ "秒");
				TaxiOrderResponseActivity.this.remainingSeconds -= 1;
				if (TaxiOrderResponseActivity.this.remainingSeconds == 0) {
					// Skips navigation when the screen is already closing, for example after
					// onResume has moved on.
					if(TaxiOrderResponseActivity.this.isFinishing())return;
					
					ErrorLogger.debug();
					Intent intent = new Intent(TaxiOrderResponseActivity.this,
							TaxiOrderFinishActivity.class);
					intent.putExtra("Guid", taxiOrder.getId());
					startActivity(intent);
					finish();
				} else {
					this.runDelayed(1000L);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.wakeLock.acquire();
		// A set tag means the call was placed, so coming back leads to the order detail screen
		// instead of this one.
		if (TaxiOrderResponseActivity.this.callButton.getTag() != null)
		{
			for(int i=activityStack.size()-1 ; i>=0 ; --i)
			{
			        if(activityStack.get(i) instanceof SlidingMainActivity)
                                       {
				          break;
				        }
				  finishActivityAt(i);
		        }
			Intent intent = new Intent();
			intent.setClass(this, MyOrderFormDetailActivity.class);
			intent.putExtra("TaxiOrder", taxiOrder);
			this.startActivity(intent);
			this.finish();
			
		}
	}		

        @Override
	public void onBackPressed()
         {
	    // Does not call super, so the back key never closes this screen; the title button, the
	    // check button, the countdown or the post-call resume must be used instead.
	    TaxiOrderResponseActivity.this.showToast("点击左上角按钮返回");
	 }

	@Override
	protected void onPause()
	{
		super.onPause();
		// Releases the lock acquired in onResume, so it is not held while the screen is paused.
		wakeLock.release();
	}
}
