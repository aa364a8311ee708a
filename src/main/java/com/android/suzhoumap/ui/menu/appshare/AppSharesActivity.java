/*
 * Shows a fixed list of apps read from the bundled apps.xml asset and opens an app's download
 * address when its row is tapped. onCreate parses the asset with AppXmlParser into apps and hands
 * that same list to AppListAdapter, so a row position in the ListView is also an index into apps
 * in onItemClick.
 */
package com.android.suzhoumap.ui.menu.appshare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.appshare.adapter.AppListAdapter;
import com.android.suzhoumap.ui.menu.appshare.model.AppInfo;
import com.android.suzhoumap.ui.menu.appshare.parser.AppXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AppSharesActivity extends BasicActivity implements
		OnClickListener, OnItemClickListener {
	private TextView titleView;
	private Button backButton;
	private LinearLayout titleBar;
	AppListAdapter adapter;
	private ListView appListView;
	private List apps = new ArrayList();
	private AppXmlParser xmlParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appshare_layout);
		titleBar = (LinearLayout) this.findViewById(R.id.titlebar);
		titleView = (TextView) this.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.more_2));
		backButton = (Button) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		// If opening or parsing the asset throws, apps keeps its empty initial list and the screen
		// shows no rows; the stream is closed in the finally block in either case.
		InputStream input = null;
		try {
			input = getAssets().open("apps.xml");
			xmlParser = new AppXmlParser();
			apps = xmlParser.parse(input);
			
		} catch (Exception e) {
			
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
		appListView = (ListView) this.findViewById(R.id.app_listview);
		// A cache colour hint of 0x00000000 is fully transparent, so the list keeps the window
		// background while scrolling; the divider is removed so rows sit directly against each
		// other.
		appListView.setCacheColorHint(0x00000000);
		appListView.setDivider(null);
		adapter = new AppListAdapter(this,apps);
		appListView.setAdapter(adapter);
		appListView.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initLogic() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes apps directly because the adapter was built on this same list; the
		// download URL string becomes a VIEW intent, which the system routes to an app that
		// handles that URI.
		Uri uri = Uri.parse(((AppInfo) apps.get(position)).getDownloadUrl());
		Intent downloadItent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(downloadItent);
	}
}
