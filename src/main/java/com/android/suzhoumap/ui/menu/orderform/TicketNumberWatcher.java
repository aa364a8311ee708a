/*
 * Text watcher on AuthDriverNameActivity's ticket input. Whenever the trimmed text becomes empty,
 * it restores the status hint text, background and grey color, and refreshes the ticket list.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.suzhoumap.R;

final class TicketNumberWatcher implements TextWatcher {
	final AuthDriverNameActivity activity;

	TicketNumberWatcher(AuthDriverNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int i, int j,
			int k) {
		// Text made only of whitespace counts as empty, because it is trimmed first.
		if ("".equals(activity.inputEdit.getText().toString().trim())
				|| activity.inputEdit.getText().toString().trim() == null) {
			activity.statusText.setText("请在输入框中输入券号，或从可用打车券中选择");
			activity.statusText.setBackgroundResource(R.drawable.status_txt);
			activity.statusText.setTextColor(activity.getResources().getColor(
					R.color.dark_grey));
			// The list is refreshed only when an adapter exists and there are tickets to show.
			if (activity.ticketAdapter != null
					&& activity.ticketItems.size() > 0) {
				activity.ticketAdapter.notifyDataSetChanged();
			}
		}
	}
}
