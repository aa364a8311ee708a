package com.android.suzhoumap.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * Network state, distances and the view-measuring helpers the list screens use.
 */
public final class NetworkUtil {

	private static final double EARTH_RADIUS = 6378137.0;

	/** Whether the device has a connected network. */
	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	/** "wifi", "mobile" (or the mobile subtype's name), or null with no connected network. */
	public static String getNetworkType() {
		NetworkInfo info = getActiveNetwork();
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String subtype = info.getSubtypeName();
		return AppUtil2.isEmpty(subtype) ? "mobile" : subtype.toLowerCase();
	}

	private static NetworkInfo getActiveNetwork() {
		AppDroid app = AppDroid.getInstance();
		if (app == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** Great-circle distance in metres between (lon1, lat1) and (lon2, lat2). */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/** Whether the vehicle at (x, y) is within 500 m of the stop at (tx, ty) (lon, lat). */
	public static boolean isWithinRange(double x, double y, double tx, double ty) {
		return getDistance(x, y, tx, ty) <= 500.0d;
	}

	/** A meta-data value of the application's manifest entry, or null. */
	public static String getMetaValue(Context context, String name) {
		if (context == null || name == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(name);
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	// ---- sizes
	public static int dipToPx(Context context, float dip) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dp(Context context, float dp) {
		return dipToPx(context, dp);
	}

	/** Height of the status bar above the activity's content. */
	public static int getTopOffset(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	private static void measureUnspecified(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	/** The view's wanted width when measured without limits. */
	public static int getViewWidth(View view) {
		measureUnspecified(view);
		return view.getMeasuredWidth();
	}

	/** The view's wanted height when measured without limits. */
	public static int getViewHeight(View view) {
		measureUnspecified(view);
		return view.getMeasuredHeight();
	}

	public static int getWidth(View view) {
		return getViewWidth(view);
	}

	public static int getHeight(View view) {
		return getViewHeight(view);
	}

	public static int measureWidth(View view) {
		return getViewWidth(view);
	}

	/** A width measure spec of the view's laid-out width (unlimited when not laid out). */
	public static int getMeasureWidthSpec(View view) {
		int width = view.getWidth();
		return width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	public static int getMeasureHeightSpec(View view) {
		return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	/** Sets a ListView's height to the sum of its rows, so it can sit inside a scrolling parent. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			measureUnspecified(item);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total);
		}
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void fitListViewHeight(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}

	public static void measure(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}
}
