/*
 * Shows the music tag grid and sends the user on to MusicListActivity. onCreate binds the views
 * and asks MusicTaskLoader for the tags. The loader answers through the activity handler with
 * message 59, and onHandlerMessage turns that into a TagAdapter or refills the existing one. A
 * failed or empty answer leaves the retry panel showing its empty text, and tapping that panel
 * starts the same load again. A tag tap passes TagId and TagName extras, while the search box and
 * the search button open the list with no extras.
 */
package com.android.suzhoumap.ui.cmmusic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.data.store.MusicTaskLoader;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.cmmusic.view.TagAdapter;
import com.cmsc.cmmusic.common.data.TagInfo;

import java.util.List;

/**
 * 音乐铃声主界面。
 */
public class CmMusicActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Created in initLogic from the base activity's handler. onCreate calls it, so initLogic must
	 * already have run by then or the load call throws NullPointerException.
	 */
	private MusicTaskLoader queryHelper;

	/**
	 * Holds the loading_bar and empty_text children and stays visible until a non-empty tag list
	 * arrives.
	 */
	private View retryLayout;

	private EditText searchEdit;

	private Button searchButton;

	private GridView tagGrid;

	private TagAdapter tagAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmmusic);
		((TextView) findViewById(R.id.titletext)).setText("音乐铃声");
		findViewById(R.id.header_home).setBackgroundResource(R.drawable.yiliao);

		retryLayout = findViewById(R.id.retry_panel);
		searchEdit = (EditText) findViewById(R.id.search_keyword);
		searchButton = (Button)findViewById(R.id.search_button);
		tagGrid = (GridView) findViewById(R.id.tag_list);
		
		// 加载数据
		queryHelper.loadRawTags(this);

		retryLayout.setOnClickListener(this);
		findViewById(R.id.backbutton).setOnClickListener(this);
		tagGrid.setOnItemClickListener(this);
		searchEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected final void initLogic() {
		queryHelper = new MusicTaskLoader(getHandler());
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 59:
			List<TagInfo> tags = (List<TagInfo>) msg.obj;
			// A null list and an empty list both count as failure, so the retry panel stays up and
			// swaps its spinner for the empty text.
			if (tags != null && tags.size() > 0) { // 加载数据成功
				retryLayout.setVisibility(View.GONE);
				// The adapter is made once and later refilled with setItems, so a successful retry
				// reuses the grid's adapter.
				if (tagAdapter == null) {
					tagAdapter = new TagAdapter(tags, this);
					tagGrid.setAdapter(tagAdapter);
				} else {
					tagAdapter.setItems(tags);
				}
				tagAdapter.notifyDataSetChanged();
			} else { // 加载数据失败
				retryLayout.findViewById(R.id.loading_bar).setVisibility(View.GONE);
				retryLayout.findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_keyword: // 打开音乐搜索页面
		case R.id.search_button:
			// No extras are passed, so MusicListActivity opens in search mode.
			startActivity(new Intent(this, MusicListActivity.class));
			break;
		case R.id.retry_panel:
			// Acts only once the empty text is shown, so taps while a load is still running do not
			// start a second request.
			if (retryLayout.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE) {
				retryLayout.findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
				retryLayout.findViewById(R.id.empty_text).setVisibility(View.GONE);
				queryHelper.loadRawTags(this);
			}
			break;
		case R.id.backbutton:
			finish();
			break;
		}
	}

	/* 标签项的单击处理事件，打开歌曲列表页面 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the tag from the grid's own adapter and passes its id and name, which
		// MusicListActivity reads to load that tag's songs and to set its title.
		TagInfo tag = ((TagAdapter) parent.getAdapter()).getItemAt(position);
		Intent listIntent = new Intent(this, MusicListActivity.class);
		listIntent.putExtra("TagId", tag.getTagId());
		listIntent.putExtra("TagName", tag.getName());
		startActivity(listIntent);
	}
}
