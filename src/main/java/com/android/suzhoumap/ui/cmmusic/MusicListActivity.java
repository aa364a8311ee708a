/*
 * Lists songs for one tag or for a typed keyword, one page of 20 at a time. onCreate picks the
 * mode from the TagId extra: with it the first page loads at once, and without it the search panel
 * is shown and loading waits for the search button. Each request goes through MusicTaskLoader and
 * comes back as message 57 or 58 carrying a MusicListRsp. Success appends to MusicInfoAdapter and
 * advances page, while failure shows the server message in the full-screen panel or in the list
 * footer. ScrollLoadListener and SearchTextWatcher read and write the package-private fields page,
 * totalCount, keyword, lastVisibleIndex and footerView.
 */
package com.android.suzhoumap.ui.cmmusic;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.data.store.MusicTaskLoader;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.cmmusic.view.MusicInfoAdapter;
import com.android.suzhoumap.util.AppUtil2;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 音乐搜索页和音乐列表页。
 */
public class MusicListActivity extends BasicActivity implements View.OnClickListener  {

	/**
	 * Number of the next page to request. It starts at 1, goes up by one after each successful
	 * response, and goes back to 1 on a new search.
	 */
	int page = 1;

	/** 每页条数，固定为20。 */
	private final int pageSize = 20;
	
	/**
	 * Non-empty only in tag mode. Every load path checks it before keyword, so tag mode wins.
	 */
	String tagId;

	MusicTaskLoader queryHelper;

	MusicInfoAdapter resultAdapter;

	ListView resultList;

	View footerView;

	private ProgressBar footerProgress;

	private TextView footerText;

	/**
	 * Kept current by SearchTextWatcher on every edit, and URL-encoded as UTF-8 before each
	 * keyword request.
	 */
	String keyword;

	private EditText searchEdit;

	private Button searchButton;

	/**
	 * Total result count from the last successful response. ScrollLoadListener compares it with
	 * the pages loaded so far to stop paging.
	 */
	int totalCount;

	private View retryLayout;

	private ProgressBar loadingBar;

	private TextView emptyText;

	private View searchPanel;

	/**
	 * Index of the last visible row, counting the footer, set by ScrollLoadListener.onScroll.
	 */
	int lastVisibleIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_list);
		TextView titletext = (TextView) findViewById(R.id.titletext);
		findViewById(R.id.header_home).setBackgroundResource(R.drawable.yiliao);
		
		resultList = (ListView) findViewById(R.id.result);
		retryLayout = findViewById(R.id.retry_panel);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		emptyText = (TextView) findViewById(R.id.empty_text);
		searchPanel = findViewById(R.id.search_panel);
		searchEdit = (EditText) findViewById(R.id.search_keyword);
		searchButton = (Button) findViewById(R.id.search_button);
		// The footer is added once and starts hidden. Its visibility marks a page load in
		// progress, and its progress bar and text report a failed later page.
		footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.progress);
		footerText = (TextView) footerView.findViewById(R.id.footerText);
		footerView.setVisibility(View.GONE);
		resultList.addFooterView(footerView);

		tagId = getIntent().getStringExtra("TagId");
		if (!AppUtil2.isEmpty(tagId)) { // 打开单个标签歌曲列表页面
			String tagName = getIntent().getStringExtra("TagName");
			titletext.setText(tagName);
			// Relies on initLogic having set queryHelper before this point.
			queryHelper.loadMusicsByTag(this, tagId, page);
		} else { // 打开搜索页面
			titletext.setText("搜索列表");
			searchPanel.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
		}
		
		searchButton.setOnClickListener(this);
		retryLayout.setOnClickListener(this);
		findViewById(R.id.backbutton).setOnClickListener(this);
		footerView.setOnClickListener(this);
		resultList.setOnScrollListener(new ScrollLoadListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected final void initLogic() {
		queryHelper = new MusicTaskLoader(getHandler());
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 57:
		case 58:
			MusicListRsp rsp = (MusicListRsp) msg.obj;
			// Only result code 000000 counts as success. A null response is reported with the
			// bad_network text.
			if (rsp != null && "000000".equals(rsp.getResCode())) { // 加载数据成功
				retryLayout.setVisibility(View.GONE);

				// Advanced before the rows are shown, so page now names the next page to fetch;
				// after the first response it is 2.
				page++;
				String count = rsp.getResCounter();
				// resCounter must be a decimal string, since parseInt throws on anything else.
				totalCount = Integer.parseInt(count);
				footerView.setVisibility(View.GONE);
				List<MusicInfo> musicList = rsp.getMusics();
				// The first page creates the adapter around the response's list, and later pages
				// are appended to it.
				if (resultAdapter == null) {
					resultAdapter = new MusicInfoAdapter(musicList, this);
					resultList.setAdapter(resultAdapter);
				} else {
					resultAdapter.addMusics(musicList);
				}
				resultAdapter.notifyDataSetChanged();
			} else { // 加载数据失败
				// page is still 1 only when nothing has loaded yet, so the error goes to the
				// full-screen panel. Otherwise the loaded rows stay and the footer carries the
				// message.
				if (this.page == 1) {
					loadingBar.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
					if (rsp == null) {
						emptyText.setText(R.string.bad_network);
					} else {
						emptyText.setText(rsp.getResMsg());
					}
				} else {
					footerProgress.setVisibility(View.GONE);
					if (rsp == null) {
						footerText.setText(R.string.bad_network);
					} else {
						footerText.setText(rsp.getResMsg());
					}
				}
				if (rsp == null) {
					showToast(getString(R.string.bad_network));
				} else {
					showToast(rsp.getResMsg());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_button:
			// An empty or unset keyword makes the button do nothing.
			if (!AppUtil2.isEmpty(keyword)) {
				try {
					hideKeyboard();
					// A new search restarts paging and empties the old rows before the first page
					// is requested. Clearing the rows also pauses any playing preview through
					// clearMusics.
					page = 1;
					retryLayout.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
					loadingBar.setVisibility(View.VISIBLE);
					
					if (resultAdapter != null) {
						resultAdapter.clearMusics();
						resultAdapter.notifyDataSetChanged();
					}
					queryHelper.loadMusicsByKey(this, URLEncoder.encode(keyword, "utf-8"), "2", page);
				} catch (UnsupportedEncodingException e) {
					ErrorLogger.logException(e);
				}
			}
			break;
		case R.id.retry_panel:
			// The empty text shows only after a first-page failure, and the retry asks for that
			// same page again.
			if (emptyText.getVisibility() == View.VISIBLE) {
				emptyText.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				if (!AppUtil2.isEmpty(tagId)) {
					queryHelper.loadMusicsByTag(this, tagId, page);
				} else if (!AppUtil2.isEmpty(keyword)) {
					try {
						queryHelper.loadMusicsByKey(this, URLEncoder.encode(keyword, "utf-8"), "2", page);
					} catch (UnsupportedEncodingException e) {
						ErrorLogger.logException(e);
					}
				}
			}
			break;
		case R.id.backbutton:
			finish();
			break;
		}

		// 列表底部“加载更多”的单击事件
		if (view == footerView && footerProgress.getVisibility() == View.GONE) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(R.string.loading_normal);
			if (!AppUtil2.isEmpty(tagId)) {
				queryHelper.loadMusicsByTag(this, tagId, page);
			} else if (!AppUtil2.isEmpty(keyword)) {
				try {
					queryHelper.loadMusicsByKey(this, URLEncoder.encode(keyword, "utf-8"), "2", page);
				} catch (UnsupportedEncodingException e) {
					ErrorLogger.logException(e);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(resultAdapter != null) {
			// Stops the shared player so audio does not go on after the screen closes.
			resultAdapter.releasePlayer();
		}
	}

}
