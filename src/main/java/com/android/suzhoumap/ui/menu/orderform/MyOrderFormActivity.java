/*
 * Shows the logged-in user's taxi orders page by page. onCreate asks for page 0, and each 2136
 * reply appends a page, bumps pageIndex and drops the loading footer once ten orders per page
 * cover totalCount. A 2138 reply swaps in a whole list, 2137 reports a network error, and tapping
 * an order opens its detail with the ServiceRecord as the TaxiOrder extra.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.orderform.view.TripRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: 分页显示历史打车订单, 每页 10 条, 点击进入订单详情
 */
public class MyOrderFormActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView orderList;
	TripRecordAdapter orderAdapter;
	View footerView;
	StatsUploadLogic orderRequester;
	int lastCount;
	int pageIndex = 0;
	/**
	 * The total order count, taken from the reply's getMapMode().
	 */
	int totalCount = 0;
	private List orders = new ArrayList();
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_form);
		((TextView) findViewById(R.id.optionbar_title)).setText(R.string.title_my_order_form);
		findViewById(R.id.optionbar_back).setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.status_txt);
		orderList = (ListView) findViewById(R.id.order_list);
		footerView = LayoutInflater.from(this).inflate(R.layout.detail_footer, null);
		// The footer is added before setAdapter, which ListView on older platforms requires for
		// footers.
		orderList.addFooterView(footerView);
		orderAdapter = new TripRecordAdapter(this, orders);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new PagingScrollListener(this));
		orderList.setOnItemClickListener(this);

		// 结束订单界面带来的提示
		String msg = getIntent().getStringExtra("msg");
		if (msg != null && msg.length() > 0) {
			showToast(msg);
		}
		if (AppDroid.getInstance().currentUser != null) {
			emptyText.setText(R.string.loading_more);
			// orderRequester comes from initLogic, so that must have run before this call.
			orderRequester.loadTaxiHistory(AppDroid.getInstance().currentUser.getPhone(), 0);
		} else {
			// Without a user nothing is loaded, so the footer is removed and the login prompt
			// takes its place.
			orderList.removeFooterView(footerView);
			emptyText.setText(R.string.ask_for_login);
		}
	}

	@Override
	protected final void initLogic() {
		orderRequester = new StatsUploadLogic();
		orderRequester.setHandler(getHandler());
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2136: {
			SessionData data = (SessionData) msg.obj;
			totalCount = data.getMapMode();
			if (data.getExtra() != null) {
				orders.addAll((List) data.getExtra());
			}
			pageIndex++;
			orderAdapter.notifyDataSetChanged();
			footerView.setVisibility(View.GONE);
			// Take totalCount 23: after pages 1 and 2, 10 and 20 are still below it; after page 3,
			// 30 reaches it and the footer is removed. A total of 0 removes the footer after the
			// first reply.
			if (pageIndex * 10 >= totalCount) {
				orderList.removeFooterView(footerView);
			}
			emptyText.setText(orders.isEmpty() ? getString(R.string.no_taxi_order) : "");
			emptyText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			break;
		}
		case 2138: {
			// 本地缓存的记录
			orders.clear();
			if (msg.obj != null) {
				orders.addAll((List) msg.obj);
			}
			orderAdapter.notifyDataSetChanged();
			break;
		}
		case 2137:
			footerView.setVisibility(View.GONE);
			emptyText.setText(R.string.error_network);
			showToast(getString(R.string.error_network));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the list size belong to the footer and are ignored.
		if (position < orders.size()) {
			Intent intent = new Intent(this, MyOrderFormDetailActivity.class);
			intent.putExtra("TaxiOrder", (ServiceRecord) orders.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.optionbar_back) {
			finish();
		}
	}
}
