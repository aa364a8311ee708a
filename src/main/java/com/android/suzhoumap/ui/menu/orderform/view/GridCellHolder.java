/*
 * Caches the label and container of a timeslotcell2 cell, kept as the cell's tag, so
 * TimeSlotGridAdapter can rebind recycled cells.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridCellHolder {
	final TimeSlotGridAdapter timeSlotGridAdapter;
	GridCellHolder(TimeSlotGridAdapter timeSlotGridAdapter){
		this.timeSlotGridAdapter = timeSlotGridAdapter;
	}
	    TextView label;
	    RelativeLayout container;
	}
