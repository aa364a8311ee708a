/*
 * Lets the user pick a starting place from a list that opens with the nearby points of AppDroid's
 * currentLocation and is refilled by keyword searches through PoiLogic. poiList backs the
 * PoiAdapter, so onHandlerMessage edits it in place. A first-page reply clears the nearby entries
 * once and adds its results, a later page appends its rows and scrolls to them, and replies for a
 * keyword no longer in the box are dropped. The footer button goes through NextPageClickListener,
 * and tapping a row writes it back into currentLocation and finishes with RESULT_OK.
 * resetLoadingFlag and searchPage are static helpers that reach loadingFlag and searchLogic from
 * outside an instance.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.poi.adapter.PoiAdapter;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SearchAroundLocationActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout searchLayout;

	private Button backButton;

	private Button searchButton;

	EditText keywordEdit;

	private Button clearButton;

	private ListView resultList;

	private View footerView;

	PoiLogic searchLogic;

	PoiAdapter resultAdapter;

	/**
	 * Raw list from the latest PoiSearchResult, read as PoiDetail entries.
	 */
	List searchResults;

	/**
	 * Backing list of resultAdapter: it is replaced in onCreate by the nearby list, then cleared
	 * and refilled by search replies.
	 */
	List poiList = new ArrayList();

	/**
	 * Copy of the nearby entries, taken in onCreate with addAll.
	 */
	List allPoiList = new ArrayList();

	/**
	 * Zero-based page of the latest request. search() resets it to 0, and onHandlerMessage treats
	 * 0 as a fresh result set.
	 */
	int pageIndex = 0;

	/**
	 * Total hits reported by the last reply, used for the footer and the page count.
	 */
	int totalCount;

	/**
	 * Set once poiList has been cleared, so later replies append instead of clearing again;
	 * resetLoadingFlag lowers it.
	 */
	boolean loadingFlag = false;

	private ProgressBar progressBar;

	private TextView emptyText;

	static void resetLoadingFlag(SearchAroundLocationActivity activity) {
		activity.loadingFlag = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_around_location_activity);
		this.progressBar = (ProgressBar) findViewById(R.id.searching_progress);
		this.searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		this.emptyText = (TextView) findViewById(R.id.searching_empty_text);
		backButton = (Button) findViewById(R.id.btn_search_back);
		searchButton = (Button) findViewById(R.id.btn_search);
		keywordEdit = (EditText) findViewById(R.id.et_search_input);
		clearButton = (Button) findViewById(R.id.btn_clear_search);
		resultList = (ListView) findViewById(R.id.around_location_list);

		footerView = LayoutInflater.from(this).inflate(R.layout.adress_list_footer, null);
		Button footerButton = (Button) footerView.findViewById(R.id.load_more_btn);
		footerButton.setOnClickListener(new NextPageClickListener(this));

		Intent intent = getIntent();

		// poiList.get(0) below needs the nearby list to hold at least one entry. A first entry
		// with distance 0 puts the adapter in search mode from the start.
		poiList = (AppDroid.getInstance().currentLocation.getNearbyList());
		allPoiList.addAll(poiList);
		// The footer is added before setAdapter and stays hidden until a reply reports more than
		// ten hits.
		resultList.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		resultAdapter = new PoiAdapter(poiList, this);
		if (((Poi) poiList.get(0)).getDistance() == 0) {
			resultAdapter.setSearchMode(true);
		} else {
			resultAdapter.setSearchMode(false);
		}
		resultList.setAdapter(resultAdapter);
		String startPlace = intent.getStringExtra("myLocation");
		keywordEdit.setText(startPlace);
		// Puts the cursor at the end of the prefilled start place.
		CharSequence keyText = keywordEdit.getText();
		if (keyText instanceof Spannable) {
			Spannable spanText = (Spannable) keyText;
			Selection.setSelection(spanText, keyText.length());
		}
		searchLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		keywordEdit.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		resultList.setOnItemClickListener(this);

		keywordEdit.addTextChangedListener(new SearchTextWatcher(this));

	}

	public final void search() {
		// searchLogic is null until initLogic runs. A search asks for page 0 with the trimmed
		// keyword; an UnsupportedEncodingException is logged and the list is left as it was.
		if (searchLogic != null) {
			pageIndex = 0;
			try {
				searchLogic.searchPoi(0, keywordEdit.getText().toString().trim());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ErrorLogger.logException(e);
			}
		}
	}

	@Override
	protected final void initLogic() {
		searchLogic = new PoiLogic();
		searchLogic.setHandler(getHandler());
	}

	/**
	 * Results hide the overlay. An empty or failed load shows it with a retry text, and tapping
	 * search_layout runs the search again.
	 */
	private void showState(final boolean successInLoading, final boolean haveData) {
		if (successInLoading && haveData) {
			searchLayout.setVisibility(View.GONE);
		} else if (successInLoading && !haveData) {
			searchLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("暂无数据, 请点击重试");
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("查询失败, 请点击重试");
		}
	}

	@Override
	protected final void onHandlerMessage(final Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2008:
			this.showState(true, true);
			final PoiSearchResult result = (PoiSearchResult) msg.obj;
			totalCount = result.getTotal();
			searchResults = result.getPois();
			resultAdapter.setSearchMode(true);
			// A reply whose query differs from the current trimmed keyword belongs to older text
			// and is dropped.
			if (result.getQuery().equals(keywordEdit.getText().toString().trim())) {
				if ((poiList != null && poiList.size() > 0) && loadingFlag == false) {
					poiList.clear();
					loadingFlag = true;
				}
				// The pageIndex == 0 test in the loop condition limits this loop to first-page
				// replies; later pages are built in the branch below.
				for (int i = 0; pageIndex == 0 && i < searchResults.size(); i++) {
					final Poi poi = new Poi(new PoiInfo());
					poi.setPoiName(((PoiDetail) searchResults.get(i)).getName().toString());
					poi.setLatitude(((PoiDetail) searchResults.get(i)).getLatitude());
					poi.setLongitude(((PoiDetail) searchResults.get(i)).getLongitude());
					poi.setShortAddress(((PoiDetail) searchResults.get(i)).getAddress());
					poiList.add(poi);
				}
				if (pageIndex == 0) {
					resultAdapter.notifyDataSetChanged();
					this.dismissProgress();
					// The footer appears when there are more than ten hits: a total of 25 shows it
					// and a total of 8 hides it.
					if (totalCount > 10) {
						footerView.setVisibility(View.VISIBLE);
					} else {
						footerView.setVisibility(View.GONE);
					}
				} else if (pageIndex != 0 && pageIndex < totalCount) {
					for (int i = 0; i < searchResults.size(); i++) {
						final Poi poi = new Poi(new PoiInfo());
						poi.setPoiName(((PoiDetail) searchResults.get(i)).getName());
						poi.setLatitude(((PoiDetail) searchResults.get(i)).getLatitude());
						poi.setLongitude(((PoiDetail) searchResults.get(i)).getLongitude());
						poi.setShortAddress(((PoiDetail) searchResults.get(i)).getAddress());
						poiList.add(poi);
					}
					resultAdapter.notifyDataSetChanged();
					resultList.invalidateViews();
					resultList.setSelection(pageIndex * 10 - 1);
					this.dismissProgress();
					int totalPage = totalCount % 10 == 0 ? totalCount / 10 : (totalCount / 10) + 1;
					showToast("第" + (pageIndex + 1) + " / " + totalPage + "页");
					// The footer stays while another page remains: with a total of 25, pageIndex 1
					// gives 20 < 25 (shown) and pageIndex 2 gives 30 > 25 (hidden).
					if (pageIndex * 10 + 10 < totalCount)
						footerView.setVisibility(View.VISIBLE);
					else
						footerView.setVisibility(View.GONE);
				}
			}
			break;
		case 2009:
			// A null obj means the request failed; a non-null one means it ran but found nothing.
			// Each case shows its own overlay text and toast.
			if (msg.obj == null) {
				this.showState(false, false);
				this.showToast(getString(R.string.fail_search));
				this.dismissProgress();
			} else {
				this.showState(true, false);
				this.showToast(getString(R.string.error_no_result));
				this.dismissProgress();
			}
			break;
		}

	}

	@Override
	public void onItemClick(final AdapterView parent, final View convertView, final int position, final long id) {
		Poi poi = (Poi) poiList.get(position);
		// Latitude and longitude are copied only when both are positive; the selected place is
		// stored either way.
		if (poi.getLatitude() > 0 && poi.getLongitude() > 0) {
			AppDroid.getInstance().currentLocation.setLatitude(poi.getLatitude());
			AppDroid.getInstance().currentLocation.setLongitude(poi.getLongitude());
		}
		AppDroid.getInstance().currentLocation.setPoi(poi);
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (id == R.id.btn_search_back) {
			finish();
		} else if (id == R.id.btn_clear_search) {
			// The box is cleared only when it holds real text rather than empty text or the "从哪出发"
			// placeholder, and updateSearchButton then greys the search button.
			if (!"".equals(keywordEdit.getText().toString().trim()) && keywordEdit.getText().toString().trim() != null
					&& !"从哪出发".equals(keywordEdit.getText().toString().trim())) {
				keywordEdit.setText("");
				this.updateSearchButton();
			}
		} else if (id == R.id.search_layout) {// 轻点重试
			// A retry tap on the overlay shows the spinner, and it searches again only if a
			// keyword is present.
			searchLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			if (!AppUtil2.isEmpty(keywordEdit.getText().toString().trim()))
				search();
		}
	}

	public final void updateSearchButton() {
		// Empty text greys the search button, makes it unclickable and hides the footer; any other
		// text restores the active look.
		if ("".equals(keywordEdit.getText().toString().trim()) || keywordEdit.getText().toString().trim() == null) {
			searchButton.setTextColor(getResources().getColor(R.color.text_color_hui));
			searchButton.setBackgroundResource(R.drawable.btn_square_gray);
			searchButton.setClickable(false);
			footerView.setVisibility(View.GONE);
		} else {
			searchButton.setBackgroundResource(R.drawable.btn_square_white);
			searchButton.setTextColor(getResources().getColor(R.color.text_coloe_hong));
			searchButton.setClickable(true);
		}
	}

	// Requests the given result page for the current keyword; page 0 is handled by search()
	static void searchPage(SearchAroundLocationActivity activity, int page) {
		if (page != 0) {
			try {
				activity.searchLogic.searchPoi(page, activity.keywordEdit.getText().toString().trim());
			} catch (UnsupportedEncodingException e) {
				ErrorLogger.logException(e);
			}
		}
	}

}
