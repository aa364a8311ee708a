/*
 * Lists the current user's taxi tickets and lets the user bind a new ticket by code. A query
 * through ticketRequest replies on the handler. Message 2148 sorts the tickets by usage status
 * into unused, used and expired lists, which are concatenated into allTickets for the adapter, and
 * 2149 shows the empty state. Binding from the add dialog replies with 2152, which appends the
 * ticket to its group and rebuilds allTickets, or 2153, which turns an error code into a toast.
 * The activity also serves as the adapter's share callback.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;
import com.android.suzhoumap.logic.taxi.request.TaxiTicketService;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.orderform.view.TicketListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TaxiTicketActivity extends BasicActivity
		implements View.OnClickListener, CouponShareListener {

	/**
	 * Maps the status keys 1909, 1907 and 1906 to the same three list objects held below, so
	 * adding through a get() result also changes the named list.
	 */
	private SparseArray ticketsByType = new SparseArray();
	/**
	 * The list the adapter displays, always built in group order: unused, then used, then expired.
	 */
	private ArrayList allTickets = new ArrayList();
	private ArrayList unusedTickets = new ArrayList();
	private ArrayList usedTickets = new ArrayList();
	private ArrayList expiredTickets = new ArrayList();
	
	private ListView listView;
	private TicketListAdapter adapter;
	private TextView summaryView;
	private View refreshView;
	private ProgressBar progressBar;
	private TextView emptyView;
	/**
	 * The add dialog shown most recently; a successful bind dismisses it.
	 */
	Dialog addDialog;

	TaxiTicketService ticketRequest;
	/**
	 * The current user's phone number, used as the query key.
	 */
	String currentGuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taxi_ticket_list);
		summaryView = (TextView) this.findViewById(R.id.coupon_desc);
		Button addButton = (Button) this.findViewById(R.id.btn_add_friend);
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("添加");
		addButton.setTextColor(getResources().getColor(R.color.sc_white));
		addButton.setTextSize(18);
		addButton.setBackgroundResource(R.drawable.reset_btn_selector);
		addButton.setOnClickListener(this);

		TextView title = (TextView) this.findViewById(R.id.optionbar_title);
		title.setText("我的打车券");
		View searchButton = this.findViewById(R.id.btn_search);
		searchButton.setVisibility(View.GONE);
		listView = (ListView) this.findViewById(R.id.favorites_address);
		refreshView = this.findViewById(R.id.ll_layout);
		progressBar = (ProgressBar) this.findViewById(R.id.search_progress);
		emptyView = (TextView) this.findViewById(R.id.status_txt);

		// Tickets are only queried when a current user exists. ticketRequest comes from initLogic,
		// which must have run by this point.
		if (AppDroid.getInstance().currentUser != null) {
			// Without a user no query is sent, and the screen keeps its initial state.
			currentGuid = AppDroid.getInstance().currentUser.getPhone();
			ticketRequest.queryTaxiTicket(currentGuid, -1);
		}

		this.findViewById(R.id.optionbar_back).setOnClickListener(this);
		this.findViewById(R.id.btn_add_friend).setOnClickListener(this);
		// Tapping the refresh area retries only while the empty-state text is visible.
		refreshView.setOnClickListener(this);
	}

	@Override
	protected final void initLogic() {
		ticketRequest = new TaxiTicketService();
		ticketRequest.setHandler(getHandler());
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.ll_layout:
			// Swaps the empty text for the progress bar before querying again.
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				ticketRequest.queryTaxiTicket(
						AppDroid.getInstance().currentUser.getPhone(), -1);
			}
			break;
		case R.id.optionbar_back:
			this.finish();
			break;
		case R.id.btn_add_friend:
			View addView = LayoutInflater.from(this).inflate(R.layout.dialog_add_coupon, null);
			// Each tap builds a new dialog and replaces addDialog, so only the newest dialog is
			// dismissed on success.
			addDialog = new Dialog(this, R.style.CommonDialog);
			addDialog.setContentView(addView);
			addDialog.show();
			WindowManager.LayoutParams lp = addDialog.getWindow().getAttributes();
			// The width is 0.9 times AppDroid's screenWidth, truncated to int, and is applied after
			// show().
			lp.width = (int) (AppDroid.getInstance().screenWidth * 0.9);
			addDialog.getWindow().setAttributes(lp);
			EditText addText = (EditText) addView.findViewById(R.id.add_text);
			TextView btnAdd = (TextView) addView.findViewById(R.id.add_button);
			TextView btnCancel = (TextView) addView.findViewById(R.id.cancel_button);
			btnAdd.setOnClickListener(new BindingCodeClickListener(this, addText));
			btnCancel.setOnClickListener(new DismissClickListener(this));
			break;
		}
	}

	@Override
	protected final void onHandlerMessage(final Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2148:
			SessionData session = (SessionData) msg.obj;
			// The page fields carry counts: pageIndex is shown as tickets used and pageSize -
			// pageIndex as tickets left, so 5 and 2 show 2 used and 3 left.
			int pageSize = session.getPageSize();
			int pageIndex = session.getPageIndex();
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText("您本月已使用" + pageIndex + "张打车券，还可使用"
					 + (pageSize - pageIndex) + "张");

			List<TaxiTicket> result = ((List<TaxiTicket>) session
					.getExtra());

			// Any status other than 1909 or 1907 goes into expiredTickets.
			for (TaxiTicket ticket : result) {
				if (ticket.getUsedStatus() == 1909) {
					unusedTickets.add(ticket);
				} else if (ticket.getUsedStatus() == 1907) {
					usedTickets.add(ticket);
				} else
					expiredTickets.add(ticket);
			}

			ticketsByType.put(1909, unusedTickets);
			ticketsByType.put(1907, usedTickets);
			ticketsByType.put(1906, expiredTickets);

			allTickets.addAll(unusedTickets);
			allTickets.addAll(usedTickets);
			allTickets.addAll(expiredTickets);
			// The adapter is created on the first result; later results only swap its items.
			if (adapter == null) {
				adapter = new TicketListAdapter(this, allTickets);
				listView.setAdapter(adapter);
				adapter.setListener(this);
			} else {
				adapter.setItems(allTickets);
			}
			adapter.notifyDataSetChanged();

			// Hides the refresh area once data has been shown.
			refreshView.setVisibility(View.GONE);
			break;
		case 2149:
			// Shows the empty text, which makes a refreshView tap retry.
			summaryView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.no_taxi_ticket);
			break;
		case 2152:
			TaxiTicket ticket = (TaxiTicket) msg.obj;
			// The lists are registered again here so the get() calls below work even when no 2148
			// reply has arrived.
			ticketsByType.put(1909, unusedTickets);
			ticketsByType.put(1907, usedTickets);
			ticketsByType.put(1906, expiredTickets);
			// A bind can finish before any list result, so the adapter may have to be created
			// here.
			if (adapter == null) {
				adapter = new TicketListAdapter(this, allTickets);
				listView.setAdapter(adapter);
				adapter.setListener(this);
			}
			// The new ticket is appended to the end of its group and allTickets is rebuilt.
			// Example: with two unused tickets and one used ticket, a new unused ticket ends up at
			// index 2, ahead of the used one.
			if (ticket.getUsedStatus() == 1909) {
				allTickets.clear();
				((ArrayList)ticketsByType.get(1909)).add(ticket);
				allTickets.addAll((Collection)ticketsByType.get(1909));
				allTickets.addAll(usedTickets);
				allTickets.addAll(expiredTickets);
				adapter.setItems(allTickets);
				adapter.notifyDataSetChanged();
			} else if (ticket.getUsedStatus() == 1907) {
				allTickets.clear();
				((ArrayList)ticketsByType.get(1907)).add(ticket);
				allTickets.addAll(unusedTickets);
				allTickets.addAll((Collection)ticketsByType.get(1907));
				allTickets.addAll(expiredTickets);
				adapter.setItems(allTickets);
				adapter.notifyDataSetChanged();
			} else {
				allTickets.clear();
				((ArrayList)ticketsByType.get(1906)).add(ticket);
				allTickets.addAll(unusedTickets);
				allTickets.addAll(usedTickets);
				allTickets.addAll((Collection)ticketsByType.get(1906));
				adapter.setItems(allTickets);
				adapter.notifyDataSetChanged();
			}

			// Closes progress and the add dialog only after the list is updated.
			dismissProgress();
			showToast("添加成功");
			if (addDialog != null) {
				addDialog.dismiss();
			}
			break;
		case 2153:
			dismissProgress();
			// The payload is parsed as an int and matched against the known codes; a null payload
			// or an unlisted code gives the generic failure toast, and non-numeric text throws
			// NumberFormatException.
			if (msg.obj != null) {
				if (1905 == Integer
						.parseInt(msg.obj.toString())) {
					showToast("打车券不存在！");
				} else if (1906 == Integer
						.parseInt(msg.obj.toString())) {
					showToast("打车券已经过期！");
				} else if (1907 == Integer
						.parseInt(msg.obj.toString())) {
					showToast("打车券已经被其他人使用！");
				} else if (1912 == Integer
						.parseInt(msg.obj.toString())) {
					showToast("您已经绑定过此张券！");
				} else {
					showToast("添加失败！");
				}
			} else {
				showToast("添加失败！");
			}
			break;
		}
	}

	@Override
	public final void shareCoupon(TaxiTicket ticket) {
		// The ticket code appears in the share text and as the coupon parameter of the landing
		// page address; share(null) is called once these values are set.
		setShare("打车券来之不易，珍惜之……",
				"哎呦喂，好不容易得到的打车券啊，乐于助人的我共享给我的小伙伴吧，我的券号："
						+ ticket.getCode() + "。",
				"http://wap.portal.example/bus/adv/201404300101.jpg",
				"http://wap.portal.example/bus/activity/May/TaxiCoupon/?coupon="
						+ ticket.getCode());
		share(null);
	}
}
