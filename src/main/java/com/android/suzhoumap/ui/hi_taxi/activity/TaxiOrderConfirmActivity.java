/*
 * Confirmation screen shown before a taxi request is sent; it displays the taxi-type icon, the
 * pickup description and the user's phone. The pickup text comes from the "AddressDesc" extra, or
 * is derived from the app's current location when that extra is absent, and the type defaults to
 * 1. The send button hands the same intent, with all its extras, to TaxiOrderWaitingActivity and
 * closes this screen.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.TaxiUtils;
import com.android.suzhoumap.ui.hi_taxi.componet.CommonTitle;
import com.android.suzhoumap.util.AppUtil2;

public class TaxiOrderConfirmActivity extends BasicActivity implements
		OnClickListener {
	private TextView labelView;
	private TextView valueView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taxi_order_confirm_layout);
		labelView = (TextView) this.findViewById(R.id.taxi_order_label_text);
		valueView = (TextView) this.findViewById(R.id.taxi_order_value_text);
		// setFakeBoldText draws the label and value bold through their Paint objects, without
		// needing a bold typeface.
		labelView.getPaint().setFakeBoldText(true);
		valueView.getPaint().setFakeBoldText(true);
		CommonTitle title =(CommonTitle)this.findViewById(R.id.taxi_title);
		// Registers this activity as the listener for the title's button at index 0.
		title.setOnButtonClickListener(0, this);
		this.findViewById(R.id.send_taxi_order_btn).setOnClickListener(this);
		Intent intent = this.getIntent();
		int type = intent.getIntExtra("TaxiType", 1);
		String address = intent.getStringExtra("AddressDesc");
		if (address == null) {
			address = TaxiUtils.getStatusText(this,
					AppDroid.getInstance().currentLocation);
		}
		TextView iconView = (TextView) this.findViewById(R.id.taxi_icon);
		iconView.setText(TaxiUtils.getIconId(type));
		TextView titleView = (TextView) this.findViewById(R.id.taxi_order_title);
		titleView.setText(address);
		TextView contentView = (TextView) this.findViewById(R.id.taxi_order_content);
		UserInfo user = UserInfoDao.getInstance().loadUser();
		// Counts as logged in only when the phone field holds eleven digits. Otherwise the screen
		// closes right after the toast.
		if (user == null || user.getPhone() == null
					|| !AppUtil2.isElevenDigits(user.getPhone())) {
			this.showToast("您还没有登录！");
			finish();
		} else {
			contentView.setText(user.getPhone());
		}
	}

	@Override
	protected final void initLogic() {
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (R.id.send_taxi_order_btn == resId) {
			ErrorLogger.debug();
			Intent intent = this.getIntent();
			// Reuses the incoming intent, so TaxiType and AddressDesc travel on to the waiting
			// screen unchanged.
			intent.setClass(this, TaxiOrderWaitingActivity.class);
			this.startActivity(intent);
			this.finish();
		} else if (R.id.reg_btn_back == resId) {
			this.finish();
		}
	}
}
