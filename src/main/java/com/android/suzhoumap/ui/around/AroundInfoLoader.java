/*
 * Background task that puts the detail activity's result into a map under "aroundInfo". On the UI
 * thread it then copies that result's items into the activity and binds them to the activity's
 * list view through a new AroundAdapter.
 */
package com.android.suzhoumap.ui.around;

import android.os.AsyncTask;

import com.android.suzhoumap.logic.around.result.PoiItem;
import com.android.suzhoumap.ui.around.adapter.AroundAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 周边信息加载
 */
final class AroundInfoLoader extends AsyncTask {
	AroundInfoLoader(AroundDetailActivity aroundDetailActivity) {
		this.activity = aroundDetailActivity;
	}

	final AroundDetailActivity activity;

	@Override
	protected final Object doInBackground(Object... params) {
		Map result = new HashMap<Object, Object>();
		result.put("aroundInfo", activity.result);
		return result;
	}

	protected final void onPostExecute(Object result) {

		Map m = (Map) result;
		super.onPostExecute(m);
		PoiItem body = (PoiItem) m.get("aroundInfo");
		// A null result leaves the activity's list and adapter unchanged.
		if (body != null) {
			activity.aroundList = body.getItems();
			AroundAdapter adapter = new AroundAdapter(activity.aroundList);
			activity.listView.setAdapter(adapter);
		}

	}
}
