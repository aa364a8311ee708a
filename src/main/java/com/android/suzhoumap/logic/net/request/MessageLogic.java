/*
 * Builds signed request URLs for ads, messages, weather and tips, and sends each one through
 * InfoRequest with a numeric request type and this object as the listener. onResponse maps each
 * answer to a message code through MessageSender. A successful, ready result sends the success
 * code with its payload. A successful result that is not ready sends the failure code with the
 * order id, and any other outcome sends the failure code on its own. Some branches first store
 * data through AdInfoDao, NoticeStore, CitySwitchDao or the prefs, and a ready splash response
 * starts file downloads in the background. The pendingCount field links loadAdDetails to the
 * type-30 responses, so all the detail requests report a single result at the end.
 */
package com.android.suzhoumap.logic.net.request;

import android.os.Environment;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.cache.AdInfoDao;
import com.android.suzhoumap.logic.cache.CitySwitchDao;
import com.android.suzhoumap.logic.cache.NoticeStore;
import com.android.suzhoumap.logic.info.model.ActivityBgInfo;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class MessageLogic extends MessageSender implements
		ResponseListener {
	private final String tag = "MessageLogic";

	/**
	 * This is set by loadAdDetails to the number of detail requests sent, and lowered by one for
	 * each type-30 response; calling loadAdDetails again overwrites it.
	 */
	private int pendingCount;

	@Override
	public final void onResponse(int reqType, HttpResponse response) {
		// This is sent in addition to the handling for each request type below, which still runs
		// and reports its own failure code.
		if (response.getStatus() == ResultCode.NetworkUnavailable) {
			this.sendMessage(2013, -100);
		}
		SessionData data = null;
		switch (reqType) {
		case 29:
			// ad list
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				AdInfoDao.getInstance().syncList(data.getStations());
				this.sendEmpty(2058);
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2059, data.getOrderId());
			} else {
				this.sendEmpty(2059);
			}
			break;
		case 30:
			// ad details, reported once all pending requests have answered
			--this.pendingCount;
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				AdInfo adInfo = (AdInfo) data.getExtra();
				if (adInfo != null) {
					AdInfoDao.getInstance().updateAdInfo(adInfo.getId(),
							adInfo);
				}
				if (this.pendingCount == 0) {
					this.sendEmpty(2060);
				}
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				if (this.pendingCount == 0) {
					this.sendMessage(2061, data.getOrderId());
				}
			} else {
				if (this.pendingCount == 0) {
					this.sendEmpty(2061);
				}
			}
			break;
		case 32:
			// notice
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				// The notice is saved before it is sent, so a listener that reads NoticeStore
				// after 2064 will find it.
				NoticeStore.getInstance().saveNotice(data.getLineInfo());
				this.sendMessage(2064, data.getLineInfo());
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2065, data.getOrderId());
				// A not-ready notice response hides every stored notice, so the next
				// getLatestNotice returns null.
				NoticeStore.getInstance().resetStates();
			} else {
				this.sendEmpty(2065);
			}
			break;
		case 61:
			// splash and activity background images
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				final ActivityBgInfo bs = data.getBusStop();
				// Downloads start only when the activity image has both an id and a URL. The
				// optional ad in extra is fetched as type 0 (splash), and the activity image as
				// type 1.
				if (bs != null
						&& !AppUtil2.isEmpty(bs
								.getDownloadUrl())
						&& !AppUtil2.isEmpty(bs
								.getId())) {
					AdInfo info = (AdInfo) data.getExtra();
					if (info != null) {
						downloadSplash(
								info.getId(),
								info.getDownloadUrl(), 0);
					}
					downloadSplash(bs.getId(), bs
							.getDownloadUrl(), 1);
				} else {
					// Without a usable activity image, the stored activity pid is set to this
					// fixed value.
					PrefsAccessor.getPrefs()
							.setActivityPid("7A2C8FFFE72449408B77221315125EED");
				}
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2115, data.getOrderId());
			} else {
				this.sendEmpty(2115);
			}
			break;
		case 63:
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				this.sendMessage(2118, data.getStations());
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2119, data.getOrderId());
			} else {
				this.sendEmpty(2119);
			}
			break;
		case 66:
			// message list
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				this.sendMessage(2124, data);
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2125, data.getOrderId());
			} else {
				this.sendEmpty(2125);
			}
			break;
		case 67:
			// single message
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				this.sendMessage(2126, data.getExtra());
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2127, data.getOrderId());
			} else {
				this.sendEmpty(2127);
			}
			break;
		case 68:
			// weather
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				this.sendMessage(2128, data.getExtra());
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2129, data.getOrderId());
			} else {
				this.sendEmpty(2129);
			}
			break;
		case 70:
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				this.sendMessage(2132, Boolean.valueOf(data
						.isCancelable()));
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2133, data.getOrderId());
			} else {
				this.sendEmpty(2133);
			}
			break;
		case 80:
			// city list
			data = (SessionData) response.getResult();
			if (response.getStatus() == ResultCode.Succeed
					&& data != null && data.isReady()) {
				// A successful city list is stored but sends no message; only failures are
				// reported.
				CitySwitchDao.getInstance().syncCities(data.getOptions());
			} else if (response.getStatus() == ResultCode.Succeed
					&& data != null && !data.isReady()) {
				this.sendMessage(2155, data.getOrderId());
			} else {
				this.sendEmpty(2155);
			}
			break;
		}
	}

	public final void loadAdList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		HashMap<String, Object> extras = new HashMap<String, Object>();
		nvps.add(new BasicNameValuePair("regionId", SharedPrefsDb
				.getInstance().getString("city_id", "")));
		extras.put("url", AppUtil2.buildSignedUrl(
				"http://api.transit-info.example/portal/query/ad/all", nvps));
		new InfoRequest().send(this, 29, extras);
	}

	public final void loadAdDetails() {
		final List<AdInfo> list = AdInfoDao.getInstance()
				.getNeedUpdateList();
		// With nothing to refresh, 2060 is sent at once, because no type-30 response will ever
		// arrive to send it.
		this.pendingCount = list.size();
		if (this.pendingCount == 0) {
			this.sendEmpty(2060);
		} else {
			for (final AdInfo ad : list) {
				final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				final HashMap<String, Object> extras = new HashMap<String, Object>();
				extras
						.put(
								"url",
								AppUtil2.buildSignedUrl(
										"http://api.transit-info.example/portal/query/ad/id/"
												+ ad.getId(), nvps));
				new InfoRequest().send(
						this, 30, extras);
			}
		}
	}

	public final void loadShareMessages() {
		new ShareMsgLoader(this).execute();
	}

	public final void loadMessages(final int index) {
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		final HashMap<String, Object> extras = new HashMap<String, Object>();
		// Pages are 20 items long, and the index is sent exactly as the caller passes it.
		nvps.add(new BasicNameValuePair("length", String
				.valueOf(20)));
		nvps.add(new BasicNameValuePair("index", String
				.valueOf(index)));
		extras.put("url", AppUtil2.buildSignedUrl(
				"http://api.transit-info.example/portal/query/msg/all", nvps));
		new InfoRequest().send(this, 66,
				extras);
	}

	public final void loadMessage(final String id) {
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		final HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("url", AppUtil2.buildSignedUrl(
				"http://api.transit-info.example/portal/query/msg/id/" + id,
				nvps));
		new InfoRequest().send(this,
				67, extras);
	}

	public final void loadWeather() {
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("regionId", SharedPrefsDb
				.getInstance().getString("city_id", "")));
		final HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("url", AppUtil2.buildSignedUrl(
				"http://api.transit-info.example/portal/query/weather", nvps));
		new InfoRequest().send(this, 68,
				extras);
	}

	/**
	 * Runs only when external storage is mounted, and creates the download folder if needed. It
	 * compares the stored pid for this type with aid, and starts a download thread when they
	 * differ or when aid.img is missing.
	 */
	private void downloadSplash(final String aid, final String url,
			final int type) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File path = new File(new StringBuilder(String.valueOf(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath())).append(
					"/139cx/download/").toString());
			if (!path.exists()) {
				path.mkdirs();
			}
			// Both the final .img name and the temporary .splash name built from aid must resolve
			// inside the download folder, or nothing is fetched.
			if (!isInsideDir(path, String.valueOf(aid) + ".img")
					|| !isInsideDir(path, String.valueOf(aid) + ".splash")) {
				return;
			}
			final String currPid;
			if (type == 0) {
				currPid = PrefsAccessor.getPrefs()
						.getSplashPid();
			} else if (type == 1) {
				currPid = PrefsAccessor.getPrefs()
						.getActivityPid();
			} else {
				currPid = null;
			}
			// Skips the download when this id is already the current one and its image is on disk.
			if (!currPid.equals(aid)
					|| !new File(path, new StringBuilder(String
							.valueOf(aid)).append(".img").toString())
							.exists()) {
				File temp = new File(path,
						new StringBuilder(String.valueOf(aid))
								.append(".splash").toString());
				try {
					if (temp.exists()) {
						temp.deleteOnExit();
					} else {
						temp.createNewFile();
					}
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
				// The download runs on its own thread, so this method returns at once; the pid is
				// updated only later, by SplashDownloader.
				new Thread(new SplashDownloader(this, temp,
						url, path, aid, type)).start();
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix check. For example, a name of
	 * "../x.img" in /sdcard/139cx/download resolves to /sdcard/139cx/x.img, so the check fails.
	 * The trailing separator keeps a sibling such as "downloadX" from matching "download". An
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(final File dir, final String name) {
		try {
			String base = dir.getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator);
		} catch (IOException e) {
			ErrorLogger.log(e);
			return false;
		}
	}
}
