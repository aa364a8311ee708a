/*
 * Switches the bike address screen between a search panel and a history panel as the user types.
 * Non-blank input shows the search panel and search button and starts a point-of-interest search
 * for the current page. Blank input brings back the history panel and refills the adapter from
 * historyItems or searchItems according to listMode. All state lives in the activity, which this
 * watcher reads and writes directly.
 */
package com.android.suzhoumap.ui.bike;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;

final class AddressTextWatcher implements TextWatcher {
	final EditBikeAddressActivity activity;

	AddressTextWatcher(EditBikeAddressActivity bikeAddressActivity) {
		this.activity = bikeAddressActivity;
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// The text is trimmed before the check, so input made only of spaces counts as empty and
		// takes the history branch.
		if (!AppUtil2.isEmpty(this.activity.searchInput.getText().toString()
				.trim())) {
			this.activity.searchPanel.setVisibility(View.VISIBLE);
			this.activity.historyPanel.setVisibility(View.GONE);
			this.activity.searchButton.setVisibility(View.VISIBLE);
			try {

				// The untrimmed text is searched, on the page held in searchPage; an
				// UnsupportedEncodingException is only printed, and the panels stay as already
				// set.
				this.activity.geoSearcher.searchPoi(this.activity.searchPage,
						this.activity.searchInput.getText().toString());

				return;
			} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				localUnsupportedEncodingException.printStackTrace();
				return;
			}
		}
		// listMode 1 shows history items and 2 shows search items; any other value keeps the
		// adapter's current items but still refreshes it.
		if (this.activity.listMode == 1)
			this.activity.addressAdapter
					.setItems(this.activity.historyItems);
		else if (this.activity.listMode == 2)
			this.activity.addressAdapter
					.setItems(this.activity.searchItems);

		this.activity.addressAdapter.notifyDataSetChanged();
		this.activity.searchPanel.setVisibility(View.GONE);
		this.activity.historyPanel.setVisibility(View.VISIBLE);
		this.activity.searchButton.setVisibility(View.GONE);
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// The tag on the input is cleared on every edit, before the new text is applied.
		this.activity.searchInput.setTag(null);
		this.activity.searchPanel.setVisibility(View.GONE);
	}

	public final void afterTextChanged(Editable paramEditable) {
		if (!AppUtil2.isEmpty(this.activity.searchInput.getText().toString()
				.trim())) {
			// The clear button follows the trimmed text; on blank text searchPanel is left as
			// onTextChanged set it.
			this.activity.clearButton.setVisibility(View.VISIBLE);
			this.activity.searchPanel.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearButton.setVisibility(View.GONE);
		}
	}
}
