/*
 * Shows a list of AdInfo entries and opens the tapped entry's jump URL in AdvertActivity. On
 * creation it uses the app-wide adList when one is cached. Otherwise it shows the splash/retry
 * panel and waits for handler messages: 2118 brings a List that replaces the adapter and hides the
 * panel, and 2119 swaps the progress bar for the network error text. MessageLogic gets the
 * activity's handler in initLogic. Leaving through the top-left button or the back key starts
 * SlidingMainActivity.
 */
package com.android.suzhoumap.ui.menu.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.logic.net.request.MessageLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.user.view.AcListAdapter;

import java.util.List;

public class AllAcActivity extends BasicActivity implements
		OnClickListener, OnItemClickListener
{
	private MessageLogic messageLogic;
	private ListView listView;
	private View retryView;
	
	private ProgressBar progressBar;
	private TextView messageView;
	
	@Override
	protected final void initLogic()
	{
		messageLogic = new MessageLogic();
		messageLogic.setHandler(getHandler());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_ac_activity);
		((TextView)this.findViewById(R.id.topMenuTitle)).setText("139" + "\u51fa\u884c");
		this.findViewById(R.id.topMenuLayout);
		
		retryView = this.findViewById(R.id.inc_splash);
		progressBar = (ProgressBar)findViewById(R.id.splash_progress);
		messageView = (TextView)findViewById(R.id.splash_message);
		this.listView = (ListView) findViewById(R.id.allac_list);
		// A cached list on the app singleton is shown at once without waiting for a message; the
		// notifyDataSetChanged right after setAdapter only forces a redraw.
		if(AppDroid.getInstance().adList != null)
		{
			AcListAdapter adapter =new AcListAdapter(AppDroid.getInstance().adList, AllAcActivity.this);
			this.listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else
		{
			// With nothing cached, the retry panel stays visible. Its click handler reacts only
			// while the error text is showing.
			retryView.setVisibility(View.VISIBLE);
			MessageLogic logic = messageLogic;
		}
		
		this.findViewById(R.id.topMenuLeftBtn).setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		retryView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.topMenuLeftBtn:
			this.finish();
			startActivity(new Intent(this, SlidingMainActivity.class));
			break;
		// A tap counts as a retry only when the error text is visible, as it is after a 2119
		// message. The tap puts the progress bar back in the text's place.
		case R.id.inc_splash :
			if(this.messageView.getVisibility() == View.VISIBLE)
			{
				messageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				MessageLogic logic = messageLogic;
			}
		}
	}
	
	@Override
	protected final void onHandlerMessage(Message message)
	{
		super.onHandlerMessage(message);
		
		switch(message.what)
		{
			case 2118:
				retryView.setVisibility(View.GONE);
				// message.obj must be a List of AdInfo, because onItemClick reads each row back as
				// an AdInfo through getItemAt.
				AcListAdapter adapter =new AcListAdapter((List) message.obj, AllAcActivity.this);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2119:
				progressBar.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(R.string.error_network);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The entry is read from whatever adapter the list holds at that moment, so a tap works
		// the same for the cached list and for a delivered one.
		AcListAdapter adapter = ((AcListAdapter) parent.getAdapter());
		AdInfo info = adapter.getItemAt(position);
		Intent intent = new Intent(AllAcActivity.this,
				AdvertActivity.class);
		intent.putExtra("intent_url", info.getJumpUrl());
		intent.putExtra("intent_from_ac", true);
		this.startActivity(intent);
	}
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this screen, and the main sliding screen is then started in
		// its place.
		super.onBackPressed();
		
		startActivity(new Intent(this, SlidingMainActivity.class));
	}
}
