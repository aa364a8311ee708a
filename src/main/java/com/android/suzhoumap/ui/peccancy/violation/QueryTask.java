package com.android.suzhoumap.ui.peccancy.violation;

import android.os.AsyncTask;
import android.widget.TextView;

import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.storage.peccancy.PeccancyDao;

import java.util.Objects;

/**
 * Expects String[] arguments in the order: car number, vin, isDetail, the list row's _id.
 */
final class QueryTask extends AsyncTask {

	private TextView countView;
	
	private TextView amountView;
	
	private TextView dateView;
	
	final QueryResultAdapter owner;

	private String carNo;
	
	public QueryTask(QueryResultAdapter owner, TextView countView, TextView amountView, TextView dateView) {
		super();
		this.owner = owner;
		this.countView = countView;
		this.amountView = amountView;
		this.dateView = dateView;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		String[] args = (String[]) params;
		carNo = args[0];
		// Runs the network query off the UI thread.
		ViolationInfo record = owner.queryViolation(args[0], args[1], args[2]);
		// The row's _id goes into title, where update looks for it.
		if (record != null)
			record.setTitle(args[3]);
		return record;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		ViolationInfo record = (ViolationInfo) result;
		super.onPostExecute(record);
		
		// A null result leaves the views showing the list's values, and a row recycled for
		// another plate keeps that plate's values.
		if (record != null) {
			if (Objects.equals(carNo, countView.getTag())) {
				countView.setText("" + record.getCount());
				amountView.setText(String.valueOf(record.getTotalMoney()));
				dateView.setText("" + record.getTotalScore());
			}
			// Persists the fresh result so the stored record matches what is displayed.
			PeccancyDao.getInstance().update(record);
		}
	}

}
