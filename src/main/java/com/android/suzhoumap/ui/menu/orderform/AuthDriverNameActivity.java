/*
 * Checks the driver's name and then applies a taxi ticket to the order, switching layouts by the
 * status string. auth_name shows a grid of characters; use_ticket asks the server for usable
 * tickets and accepts a typed code; a success message ends the flow. Server replies arrive through
 * onHandlerMessage and move the status on, and each change writes nameChecked and usedTicket back
 * as the activity result.
 */
package com.android.suzhoumap.ui.menu.orderform;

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
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.model2.TicketQueryResult;
import com.android.suzhoumap.logic.taxi.request.TaxiTicketService;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.orderform.view.NoScrollGridView;
import com.android.suzhoumap.ui.menu.orderform.view.TimeSlotGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证司机姓名并使用打车券. 状态: auth_name (从汉字格子中点出司机的姓), use_ticket (输入或选择券号),
 * use_ticket_success (已用券). 结果带回 nameChecked 与 usedTicket.
 */
public class AuthDriverNameActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	List ticketItems = new ArrayList();
	EditText inputEdit;
	/**
	 * Any value other than the three known ones shows the over-limit text, including the empty
	 * value set when the extra is missing.
	 */
	String status;
	TaxiTicketService requester;
	ServiceRecord taxiOrder;
	TextView statusText;
	TicketAdapter ticketAdapter;

	private TicketQueryResult ticketRecord;
	private List<String> chineseChars = new ArrayList<String>();
	private NoScrollGridView nameGrid;
	private View authLayout;
	private View ticketLayout;
	private boolean nameChecked;
	private boolean usedTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_driver_name);
		Intent intent = getIntent();
		ticketRecord = (TicketQueryResult) intent.getSerializableExtra("RecordTicket");
		taxiOrder = (ServiceRecord) intent.getSerializableExtra("TaxiOrder");
		status = intent.getStringExtra("currentStatus");
		if (status == null) {
			status = "";
		}
		((TextView) findViewById(R.id.optionbar_title)).setText(R.string.auth_now);
		findViewById(R.id.optionbar_back).setOnClickListener(this);
		authLayout = findViewById(R.id.auth_name_layout);
		ticketLayout = findViewById(R.id.use_ticket_layout);
		statusText = (TextView) findViewById(R.id.status_txt);
		inputEdit = (EditText) findViewById(R.id.add_text);
		inputEdit.addTextChangedListener(new TicketNumberWatcher(this));
		((Button) findViewById(R.id.add_button)).setOnClickListener(this);
		nameGrid = (NoScrollGridView) findViewById(R.id.name_grid);
		if (ticketRecord != null && ticketRecord.getChineseStrings() != null) {
			chineseChars.addAll(ticketRecord.getChineseStrings());
		}
		// Each square grid cell is 72 dp in pixels, so at density 2.0 each side is 144.
		int cell = (int) (getResources().getDisplayMetrics().density * 72);
		nameGrid.setAdapter(new TimeSlotGridAdapter(this, chineseChars, cell, cell));
		nameGrid.setOnItemClickListener(this);
		ticketAdapter = new TicketAdapter(this, this);
		((ListView) findViewById(R.id.ticket_list)).setAdapter(ticketAdapter);
		// showStatus may call requester, so initLogic must already have set it.
		showStatus();
	}

	@Override
	protected final void initLogic() {
		requester = new TaxiTicketService();
		requester.setHandler(getHandler());
	}

	private void showStatus() {
		// Only the layout for the current status is visible; use_ticket_success and unknown states
		// hide both.
		authLayout.setVisibility("auth_name".equals(status) ? View.VISIBLE : View.GONE);
		ticketLayout.setVisibility("use_ticket".equals(status) ? View.VISIBLE : View.GONE);
		if ("auth_name".equals(status)) {
			statusText.setText(R.string.auth_name_info);
		} else if ("use_ticket".equals(status)) {
			statusText.setText("请在输入框中输入券号，或从可用打车券中选择");
			if (AppDroid.getInstance().currentUser != null) {
				// 只列出可用的券 (1909)
				requester.queryTaxiTicket(AppDroid.getInstance().currentUser.getPhone(), 1909);
			}
		} else if ("use_ticket_success".equals(status)) {
			statusText.setText("本次打车已使用打车券");
		} else {
			statusText.setText("已经超过验证次数，无法使用");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position past the last character is the refresh cell. The shared character list is
		// shuffled in place and the grid redrawn, with no name check.
		if (position >= chineseChars.size()) {
			// 最后一格为刷新: 打乱重排
			java.util.Collections.shuffle(chineseChars);
			((TimeSlotGridAdapter) nameGrid.getAdapter()).notifyDataSetChanged();
			return;
		}
		// The name matches when the order's getAddress() value starts with the tapped character. A
		// null order or an empty value fails.
		String driverName = taxiOrder == null ? null : taxiOrder.getAddress();
		if (driverName != null && driverName.length() > 0
				&& driverName.startsWith(chineseChars.get(position))) {
			nameChecked = true;
			status = "use_ticket";
			// The result is written before showStatus starts the ticket query, so leaving at this
			// point still reports nameChecked.
			updateResult();
			showStatus();
		} else {
			statusText.setText(R.string.auth_name_error_info);
			statusText.setTextColor(getResources().getColor(R.color.use_ticket_head_color_warn));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.optionbar_back) {
			finish();
		} else if (id == R.id.add_button) {
			String code = inputEdit.getText().toString().trim();
			if (code.equals("")) {
				showToast("请输入券号");
			} else if (AppDroid.getInstance().currentUser != null) {
				showProgress("验证信息", "正在验证打车券信息，请稍等....");
				requester.checkTicketCode(taxiOrder.getId(), AppDroid.getInstance().currentUser.getPhone(), code);
			}
		}
	}

	private void updateResult() {
		Intent data = new Intent();
		data.putExtra("nameChecked", nameChecked);
		data.putExtra("usedTicket", usedTicket);
		setResult(RESULT_OK, data);
	}

	@Override
	public void finish() {
		// Rewrites the result on every finish, including the back button, so the caller sees the
		// latest flags.
		updateResult();
		super.finish();
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2148: {
			SessionData data = (SessionData) msg.obj;
			// The fresh list replaces the old one; a missing extra leaves it empty.
			ticketItems.clear();
			if (data.getExtra() != null) {
				ticketItems.addAll((List) data.getExtra());
			}
			ticketAdapter.notifyDataSetChanged();
			break;
		}
		case 2150:
			// The progress is closed by a task posted to statusText's queue rather than directly.
			statusText.post(new DismissTask(this));
			usedTicket = true;
			status = "use_ticket_success";
			updateResult();
			showStatus();
			showToast("打车券使用成功");
			break;
		case 2151:
			dismissProgress();
			// A null object means a network failure; otherwise the server's text is shown inside
			// the invalid-code message.
			statusText.setText(msg.obj == null ? getString(R.string.error_network) : "券号无效或已使用 (" + msg.obj + ")");
			statusText.setTextColor(getResources().getColor(R.color.use_ticket_head_color_warn));
			break;
		default:
			break;
		}
	}
}
