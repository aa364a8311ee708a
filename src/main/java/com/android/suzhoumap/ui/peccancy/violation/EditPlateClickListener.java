/*
 * Opens EditNumberPlateActivity for the row whose position is the clicked view's Integer tag,
 * passing that row's item as the "peccancy" extra; the item must be Serializable or the cast
 * fails. QueryResultAdapter attaches it to each row's deleteButton.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.peccancy.EditNumberPlateActivity;

import java.io.Serializable;

final class EditPlateClickListener implements View.OnClickListener {
	
	final QueryResultAdapter owner;

	EditPlateClickListener(QueryResultAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int position = (Integer) view.getTag();
		
		Intent intent = new Intent(owner.context, EditNumberPlateActivity.class);
		intent.putExtra("peccancy", (Serializable) owner.items.get(position));
		owner.context.startActivity(intent);
	}

}
