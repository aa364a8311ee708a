/*
 * Handles taps on a ticket row's use button. It copies the ticket's code into the activity's input
 * field and, only when the activity's status is "use_ticket", sends a code check for the order.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;

final class TicketClickListener implements android.view.View.OnClickListener {
	final TicketAdapter adapter;
	private final int position;

	TicketClickListener(TicketAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		adapter.activity.inputEdit.setText(((TaxiTicket) adapter.activity.ticketItems
				.get(position)).getCode());
		// status must be non-null here, because equals is called on it.
		if (adapter.activity.status.equals("use_ticket")) {
			String userId = AppDroid.getInstance().currentUser.getPhone();
			String code = adapter.activity.inputEdit.getText().toString()
					.trim();
			// The trimmed text is never null, so only a blank code triggers this toast.
			if (code == null || code.equals("")) {
				adapter.activity.showToast("请输入券号");
			} else {
				adapter.activity.showProgress("验证信息", "正在验证打车券信息，请稍等....");
				// The arguments are order id, user phone and code; the result comes back through
				// the activity's requester.
				adapter.activity.requester.checkTicketCode(
						adapter.activity.taxiOrder.getId(), userId, code);
			}
		}
	}
}
