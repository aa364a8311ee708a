/*
 * Lists system messages through MessageLogic, twenty at a time, and opens MessageDetailActivity
 * for a tapped message. Requests pass the offset pageIndex * pageSize. Replies reach
 * onHandlerMessage: success appends the page and increments pageIndex, and failure shows an error
 * full screen for the first page or in the list footer for later ones. MessageScrollListener reads
 * and writes listView, adapter, footerView, footerProgress, pageIndex, totalCount and
 * lastVisibleIndex here to trigger later pages.
 */
package com.android.suzhoumap.ui.menu.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.MessageInfo;
import com.android.suzhoumap.logic.net.request.MessageLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.setting.items.SettingItemAdapter;

import java.util.List;

/**
 * 系统消息 ui
 * @Title: SystemMessageActivity.java
 * @Package com.android.suzhoumap.ui.menu.setting
 */
public class SystemMessageActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private  TextView emptyText;
	private ProgressBar progressBar;
	private View loadingView;
	ListView listView;
	SettingItemAdapter adapter;
	private TextView footerText;
	View footerView;
	ProgressBar footerProgress;
	/**
	 * Must match the 20 used by MessageScrollListener, which computes its offsets on its own.
	 */
	private final int pageSize = 20;
	/**
	 * Number of pages loaded so far, which is also the index of the next page to request.
	 */
	int pageIndex;
	int totalCount;

	int lastVisibleIndex;

	MessageLogic messageService;

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_message);
		loadingView = findViewById(R.id.reload_view);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		emptyText = (TextView) findViewById(R.id.empty_text);
		listView = (ListView) findViewById(R.id.content_llv);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.layout_load_more, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.load_progress);
		footerText = (TextView) footerView.findViewById(R.id.load_tip);
		footerView.setVisibility(View.GONE);
		// The footer is added before any adapter is set, so the ListView wraps the adapter in a
		// HeaderViewListAdapter; onItemClick depends on that wrapper.
		listView.addFooterView(footerView);
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText("系统消息");
		// First request, at offset 0. messageService comes from initLogic and must exist by now.
		messageService.loadMessages(pageIndex * pageSize);

		findViewById(R.id.back_backward_ibtn).setOnClickListener(this);
		loadingView.setOnClickListener(this);
		footerView.setOnClickListener(this);
		listView.setOnScrollListener(new MessageScrollListener(this));
		findViewById(R.id.tools_exit_ibtn).setOnClickListener(this);
		listView.setOnItemClickListener(this);

	}
	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#initLogic()
	 */
	@Override
	protected final void initLogic() {
		messageService = new MessageLogic();
		messageService.setHandler(getHandler());

	}

	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_view:
			if (emptyText.getVisibility() == View.VISIBLE) {
				emptyText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				messageService.loadMessages(pageIndex * pageSize);
			}
			break;
		case R.id.back_backward_ibtn:
			finish();
			break;

		}
		// This check sits outside the switch because the footer is matched by reference. A hidden
		// spinner means the last page request failed, so a tap retries the same offset.
		if (v == footerView && footerProgress.getVisibility() == View.GONE) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(R.string.tip_loading);
			messageService.loadMessages(pageIndex * pageSize);
		}

	}

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#onHandlerMessage(android.os.Message)
	 */
	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2124:
			SessionData data = (SessionData) msg.obj;
			// Only the first page hides the loading view; later pages arrive into a list that is
			// already shown.
			if (pageIndex == 0) {
				loadingView.setVisibility(View.GONE);
			}
			pageIndex++;
			footerView.setVisibility(View.GONE);
			// getMapMode carries the total message count, which decides when paging ends.
			totalCount = data.getMapMode();
			// The first page creates the adapter, and later pages are appended to it.
			if (adapter == null) {
				adapter = new SettingItemAdapter((List) data.getExtra(), this);
				listView.setAdapter(adapter);
			} else {
				adapter.appendItems((List) data.getExtra());
			}
			adapter.notifyDataSetChanged();
			break;
		case 2125:
			// Before any page has loaded, the error fills the screen. Afterwards only the footer
			// shows it, and its spinner is hidden so a footer tap can retry.
			if (pageIndex == 0) {
				// "123" 表示没有消息
				if(msg.obj != null && "123".equals(msg.obj.toString())){
					progressBar.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
					emptyText.setText("暂无消息！");
				}else{
					progressBar.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.tip_no_net);
				}
			} else {
				footerProgress.setVisibility(View.GONE);
				footerText.setText(R.string.tip_no_net);
			}
			break;
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer makes the parent's adapter a wrapper, so the SettingItemAdapter is unwrapped
		// to read the MessageInfo.
		ListAdapter adapter = (ListAdapter) parent.getAdapter();
		SettingItemAdapter adapter1 = (SettingItemAdapter) ((HeaderViewListAdapter) adapter)
				.getWrappedAdapter();
		MessageInfo messageDetail = adapter1.getItemAt(position);
		Intent intent = new Intent(this, MessageDetailActivity.class);
		intent.putExtra("msgID", messageDetail.getId());
		intent.putExtra("title", messageDetail.getTitle());
		startActivity(intent);
	}

}
