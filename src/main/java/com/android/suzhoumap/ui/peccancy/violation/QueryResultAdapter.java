/*
 * Adapter for the list of saved plates: each row shows a ViolationInfo's plate with a hyphen after
 * two characters, its violation count, fine total and score, plus one button that opens plate
 * editing and one that asks to delete the plate. For each bound row it looks for a fresher record
 * in a soft-reference cache keyed by plate; when none is held it shows the list's values and
 * starts a QueryTask, which calls queryViolation on a background thread, fills the cache and
 * writes the result back to the row. The package's click listeners read the context, items and
 * listener fields directly.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.violation.parse.ViolationParser;
import com.android.suzhoumap.util.AppUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.message.BasicNameValuePair;

public final class QueryResultAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * List of ViolationInfo, one per row; listeners index it by row position and
	 * ConfirmDeleteClickListener removes from it, so it must be modifiable.
	 */
	List items;
	
	EmptyListener listener;
	
	/**
	 * Maps a plate to a SoftReference of its last queried ViolationInfo; synchronized because
	 * queryViolation writes it on a background thread while getView reads it on the UI thread. The
	 * garbage collector may clear a reference at any time, and getView then drops the entry.
	 */
	public Map cache = Collections.synchronizedMap(new HashMap());
	
	public QueryResultAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	public final void setItems(List items) {
		this.items = items;
	}
	
	public final void setListener(EmptyListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final int getCount() {
		// Always equal to items.size(); items must not be null here, unlike the other adapters'
		// getCount.
		return items.size() > 0 ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		QueryHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// child views are found once.
		if (convertView == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.recorded_list_item, null);
			holder = new QueryHolder();
			holder.plateView = (TextView) view.findViewById(R.id.car_plate_text_view);
			holder.countView = (TextView) view.findViewById(R.id.query_count_text_view);
			holder.amountView = (TextView) view.findViewById(R.id.fine_count_text_view);
			holder.dateView = (TextView) view.findViewById(R.id.query_date_text_view);
			holder.deleteButton = (ImageView) view.findViewById(R.id.editButton);
			holder.detailButton = (ImageView) view.findViewById(R.id.detail_button);
			view.setTag(holder);
		} else {
			holder = (QueryHolder) view.getTag();
		}
		
		String plate = ((ViolationInfo) items.get(position)).getCarNo();
		// An empty plate, as judged by AppUtil2.isEmpty, or one shorter than two characters shows
		// blank; otherwise a hyphen goes after the second character, e.g. "AB12345" shows as
		// "AB-12345" and "AB" as "AB-".
		if (!AppUtil2.isEmpty(plate) && plate.length() >= 2) {
			StringBuilder builder = new StringBuilder(plate);
			builder.insert(2, "-");
			holder.plateView.setText(builder.toString());
		} else {
			holder.plateView.setText("");
		}
		holder.countView.setText("" + ((ViolationInfo) items.get(position)).getCount());
		holder.amountView.setText(String.valueOf(((ViolationInfo) items.get(position)).getTotalMoney()));
		holder.dateView.setText("" + ((ViolationInfo) items.get(position)).getTotalScore());
		
		// Tags and listeners are set again on every bind because a recycled row's buttons still
		// hold the position of the row they showed before.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(new EditPlateClickListener(this));
		holder.detailButton.setTag(position);
		holder.detailButton.setOnClickListener(new DeleteClickListener(this));
		
		String plateKey = ((ViolationInfo) items.get(position)).getCarNo();
		// The row's plate, so a query started for an earlier plate of a recycled row writes nothing.
		holder.countView.setTag(plateKey);
		Object obj = cache.get(plateKey);
		SoftReference reference = null;
		if (obj != null) {
			reference = (SoftReference) obj;
		}
		ViolationInfo queryRecord = null;
		if (reference != null) {
			queryRecord = (ViolationInfo) reference.get();
			// A cleared SoftReference leaves the entry pointing at nothing, so it is removed and
			// the row falls through to a new query.
			if (queryRecord == null) {
				cache.remove(plateKey);
			}
		}
		// A cached result wins over the list's own values and no query starts, so a row scrolled
		// back into view reuses the result.
		if (queryRecord != null) {
			holder.countView.setText(String.valueOf(
					queryRecord.getCount()));
			holder.amountView.setText(String.valueOf(
					queryRecord.getTotalMoney()));
			holder.dateView.setText(String.valueOf(queryRecord.getTotalScore()));
		} else {
			holder.countView.setText(String.valueOf(
					((ViolationInfo) items.get(position)).getCount()));
			holder.amountView.setText(String.valueOf(
					((ViolationInfo) items.get(position)).getTotalMoney()));
			holder.dateView.setText(String.valueOf(
					((ViolationInfo) items.get(position)).getTotalScore()));
			// Arguments are car number, vin, "0" for isDetail, and the row's title, which
			// QueryTask puts into the returned record's title before updating storage.
			new QueryTask(this, holder.countView, holder.amountView, holder.dateView)
					.execute(new String[] { ((ViolationInfo) items.get(position)).getCarNo(),
					((ViolationInfo) items.get(position)).getVin(), "0",
					((ViolationInfo) items.get(position)).getTitle() });
		}
		
		return view;
	}
	
	/**
	 * 弹出删除确认对话框
	 */
	final void showDeleteDialog(int position) {
		// Builds a two-button dialog whose left button only dismisses and whose right button
		// deletes the row at position through ConfirmDeleteClickListener; the position is captured
		// now, not looked up again on confirm.
		Dialog dialog = new Dialog(context, R.style.PopupDialogTheme);
		dialog.setContentView(R.layout.dialog_common_two_button);
		TextView titleView = (TextView) dialog.findViewById(R.id.content_text_view);
		TextView cancelView = (TextView) dialog.findViewById(R.id.left_button);
		TextView confirmView = (TextView) dialog.findViewById(R.id.right_button);

		titleView.setText(R.string.msg_confirm_delete);
		cancelView.setText("取消");
		confirmView.setText("确定");

		dialog.findViewById(R.id.left_button).setOnClickListener(
				new DismissClickListener(this, dialog));
		dialog.findViewById(R.id.right_button).setOnClickListener(
				new ConfirmDeleteClickListener(this, position, dialog));

		dialog.show();
	}
	
	/**
	 * Runs on QueryTask's background thread: sends a GET for one plate, parses the UTF-8 body with
	 * a SessionData that holds a new ViolationInfo, and returns that record only when the session
	 * reports ready, caching it by plate. Any IO error, non-200 status or not-ready session
	 * returns null and caches nothing.
	 */
	final ViolationInfo queryViolation(String plateNo, String carIdentify, 
			String isDetail) {
		ViolationInfo record = null;
		byte[] buffer = new byte[1024];
		SessionData mSession = new SessionData();
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		HttpURLConnection connection = null;
		InputStream inStream = null;

		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("carNo", plateNo));
			params.add(new BasicNameValuePair("vin", carIdentify));
			params.add(new BasicNameValuePair("isDetail", isDetail));

			// AppUtil2.buildSignedUrl builds the request URL from the endpoint and the three
			// parameters; the scheme of the string it returns picks the branch below.
			String url = AppUtil2.buildSignedUrl("http://api2.traffic-info.example/api/info/vehicleViolation", params);
			URL httpUrl = new URL(url);

			// The HTTPS branch differs only in the connection type; both send the same GET.
			boolean httpsReq = url.startsWith("https") ? true : false;
			if (httpsReq) {
				// default certificate and host name checks apply
				connection = (HttpsURLConnection) httpUrl.openConnection();
			} else {
				connection = (HttpURLConnection) httpUrl.openConnection();
			}
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");

			// Any status other than 200 skips reading, leaving record null.
			if (connection.getResponseCode() == 200) {
				inStream = connection.getInputStream();

				int len = 0;
				// The body is read in 1 KB chunks to the end before decoding, since decoding chunk
				// by chunk could split a multi-byte UTF-8 character.
				len = inStream.read(buffer);
				while (len != -1) {
					outStream.write(buffer, 0, len);
					len = inStream.read(buffer);
				}
				byte[] data = outStream.toByteArray();
				String result = new String(data, "UTF-8");
				// The session is given an empty ViolationInfo before parsing, and that session's
				// info is what is returned and cached.
				mSession.setDriverInfo(new ViolationInfo());
				
				new ViolationParser();
				ViolationParser.parseViolations(mSession, result);

				if (mSession.isReady()) {
					record = mSession.getDriverInfo();
					// The key is the plate as queried, the same getCarNo value getView looks up
					// with.
					cache.put(plateNo, new SoftReference(mSession.getDriverInfo()));
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed and the connection released on every path, including after a
			// caught exception.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return record;
	}
}
