/*
 * Loads the next result page when the list settles with its last row in view. onScroll records the
 * last visible index on the activity. onScrollStateChanged compares that index with the adapter
 * size, checks whether more pages remain, and starts the request through the activity's loader.
 */
package com.android.suzhoumap.ui.cmmusic;

import android.view.View;
import android.widget.AbsListView;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 音乐列表结果列表的事件处理器。 */
final class ScrollLoadListener implements AbsListView.OnScrollListener {

	final MusicListActivity activity;

	/**
	 * 构造实例。
	 * 
	 * @param activity 输入参数。
	 */
	ScrollLoadListener(MusicListActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// With the footer attached, the last row is the footer at index getCount(); without it,
		// the last row is the last song at getCount()-1. For example, 20 songs plus the footer
		// needs lastVisibleIndex 20.
		if (((activity.lastVisibleIndex == activity.resultAdapter.getCount() - 1) && (activity.resultList.getFooterViewsCount() == 0))
				|| ((activity.lastVisibleIndex == activity.resultAdapter.getCount()) && (activity.resultList
						.getFooterViewsCount() != 0))) {
			// A visible footer means a request is already running, so this waits for both idle
			// scrolling and no pending load.
			if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (activity.footerView.getVisibility() == View.GONE)) {
				// page-1 is the number of pages loaded. With totalCount 45, page 2 gives 20 and
				// page 3 gives 40, so loading goes on; page 4 gives 60, so the footer is removed.
				// The 20 matches pageSize.
				if ((activity.page - 1) * 20 >= activity.totalCount) {
					activity.showToast("没有更多结果了");
					activity.resultList.removeFooterView(activity.footerView);
				} else {
					activity.footerView.setVisibility(View.VISIBLE);
					if (!AppUtil2.isEmpty(activity.tagId)) {
						activity.queryHelper.loadMusicsByTag(activity, activity.tagId, activity.page);
					} else if (!AppUtil2.isEmpty(activity.keyword)) {
						try {
							activity.queryHelper.loadMusicsByKey(activity, URLEncoder.encode(activity.keyword, "utf-8"),
									"2", activity.page);
						} catch (UnsupportedEncodingException e) {
							ErrorLogger.logException(e);
						}
					}
				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
