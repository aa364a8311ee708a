/*
 * Feeds the bike station list, where each row shows a station's name, distance and two counts plus
 * a favorite toggle and an action button. Counts come from a per-address cache of soft references.
 * On a miss the row shows "..." while a LoadBikeDistanceTask fetches the station over HTTP through
 * loadBikeInfo, which fills the cache and writes the counts into the row. Favorite state is read
 * from StationDao per row, and button clicks go to FavoriteClickListener and to
 * ItemActionClickListener, which forwards to the listener set through setItemClickListener.
 */
package com.android.suzhoumap.ui.bike.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.parse.BikeInfoParser;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.ui.bike.BikeActivity;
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

public final class BikeListAdapter extends BaseAdapter {
	HashMap cache = new HashMap();
	private List bikes;
	private LayoutInflater inflater;
	BikeActivity activity;
	OnItemActionListener itemClickListener;
	/**
	 * Maps an address to a SoftReference of the parsed list, so entries may be dropped under
	 * memory pressure. It is synchronized because loadBikeInfo writes it from a background thread
	 * while getView reads it on the main thread.
	 */
	private Map referenceCache = Collections.synchronizedMap(new HashMap());

	public BikeListAdapter(BikeActivity bikeActivity, List bikes) {
		this.activity = bikeActivity;
		this.bikes = bikes;
		// The inflater is built from the application context, not from the activity.
		this.inflater = LayoutInflater.from(AppDroid.getInstance().getApplicationContext());
	}

	/**
	 * Returning false for every position makes rows unclickable as list items, so taps reach only
	 * the buttons inside each row.
	 */
	public final boolean isEnabled(int position) {
		return false;
	}

	public final void setItemClickListener(OnItemActionListener onItemActionListener) {
		this.itemClickListener = onItemActionListener;
	}

	public final int getCount() {
		// A null list counts as empty.
		if (this.bikes == null)
			return 0;
		return this.bikes.size();
	}

	public final Object getItem(int position) {
		return bikes.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps its ViewHolder in its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder(this);

			convertView = this.inflater.inflate(R.layout.item_bike, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.bike_item_name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.bike_item_count);
			holder.rateView = (TextView) convertView
					.findViewById(R.id.bike_item_rate);

			holder.distanceView = ((TextView) convertView
					.findViewById(R.id.bike_item_distance));
			holder.actionButton = ((ImageButton) convertView
					.findViewById(R.id.bike_item_action));
			holder.favoriteButton = ((ImageButton) convertView
					.findViewById(R.id.bike_item_likes));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BikeInfo localBikeInfo = (BikeInfo) this.bikes.get(position);
		if (this.bikes != null) {
			// The favorite button is selected when StationDao finds a station saved under this
			// bike's address.
			if (StationDao.getInstance().findStation(
					localBikeInfo.getAddress()) != null)
				holder.favoriteButton.setSelected(true);
			else {
				holder.favoriteButton.setSelected(false);
			}
		}
		// The bike rides on the button's tag for FavoriteClickListener, and a new listener is set
		// each time because a recycled row shows a different bike.
		holder.favoriteButton.setTag(localBikeInfo);
		holder.favoriteButton.setOnClickListener(new FavoriteClickListener(
				this, localBikeInfo));
		holder.nameView.setText(localBikeInfo.getName());
		String str = localBikeInfo.getDistance();
		// The distance is cut at the first dot and given a metre suffix; for example "235.7" shows
		// as "235米".
		if (str != null)
			holder.distanceView.setText(new StringBuilder(String.valueOf(str.split("\\.")[0])).append("米").toString());
		else
			holder.distanceView.setText("");
		if (localBikeInfo.getAddress() != null) {
			// A cache hit shows the first parsed entry's available and park counts at once, with
			// no network call.
			if (getCachedBikes(localBikeInfo.getAddress()) != null) {
				holder.countView
						.setText(new StringBuilder(
								String.valueOf(
								((BikeInfo) getCachedBikes(localBikeInfo.getAddress())
								.get(0)).getAvailBikeCount())).toString());
				holder.rateView
						.setText(new StringBuilder(
								String.valueOf(
								((BikeInfo) getCachedBikes(localBikeInfo.getAddress())
								.get(0)).getParkBikeCount())).toString());
			} else {
				// On a miss the row shows "..." until the task writes the counts into these two
				// views.
				holder.countView.setText("...");
				holder.rateView.setText("...");
				new LoadBikeDistanceTask(this, holder.countView, holder.rateView)
						.execute(new String[] { localBikeInfo.getAddress() });
			}
		}
		holder.actionButton.setTag(localBikeInfo);
		// The row position, not the bike, is handed to ItemActionClickListener.
		holder.actionButton.setOnClickListener(new ItemActionClickListener(this,
				position));
		return convertView;
	}

	/**
	 * Returns null both when the address was never loaded and when its soft reference was cleared;
	 * a cleared entry is removed, so the next lookup is a plain miss.
	 */
	private List getCachedBikes(String paramString) {
		SoftReference localSoftReference = (SoftReference) this.referenceCache
				.get(paramString);
		List localList;
		if (localSoftReference != null) {
			localList = (List) localSoftReference.get();
			if (localList == null)
				this.referenceCache.remove(paramString);
		} else {
			localList = null;
		}
		return localList;
	}

	/**
	 * Runs on a background thread from LoadBikeDistanceTask. It sends a signed GET for the given
	 * code, reads the whole body in 1024-byte chunks, and decodes it as UTF-8. BikeInfoParser then
	 * fills the session's segments, which are cached under the code and returned. A status other
	 * than 200, a bad URL or an I/O error returns null and caches nothing.
	 */
	public final List loadBikeInfo(String paramString) {
		byte[] arrayOfByte = new byte[1024];
		SessionData localSessionData = new SessionData();
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		HttpURLConnection localHttpURLConnection = null;
		InputStream localInputStream = null;
		try {
			String str = AppUtil2.buildSignedUrl("http://api2.bikes.example/api/bike/bikeId/"
					+ paramString, new ArrayList());
			URL localURL = new URL(str);
			localHttpURLConnection = (HttpURLConnection) localURL
					.openConnection();
			localHttpURLConnection.setRequestMethod("GET");
			localHttpURLConnection.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");
			if (localHttpURLConnection.getResponseCode() == 200) {
				localInputStream = localHttpURLConnection.getInputStream();
				int i = localInputStream.read(arrayOfByte);
				while (i != -1) {
					localByteArrayOutputStream.write(arrayOfByte, 0, i);
					i = localInputStream.read(arrayOfByte);
				}
				byte[] arrayOfByte2 = localByteArrayOutputStream.toByteArray();
				String targetStr = new String(arrayOfByte2, "UTF-8");
				// The segments list is set up before parsing; whatever it holds after parseJson is
				// what gets cached and returned.
				localSessionData.setSegments(new ArrayList());
				new BikeInfoParser();
				BikeInfoParser.parseJson(localSessionData, targetStr);
				this.referenceCache.put(paramString, new SoftReference(
						localSessionData.getSegments()));
				return localSessionData.getSegments();
			}
		} catch (MalformedURLException localMalformedURLException) {
			localMalformedURLException.printStackTrace();
			return null;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			return null;
		} finally {
			if (localInputStream != null) {
				try {
					localInputStream.close();
				} catch (IOException localIOException) {
					localIOException.printStackTrace();
				}
			}
			if (localHttpURLConnection != null)
				localHttpURLConnection.disconnect();
		}
		return null;
	}
}
