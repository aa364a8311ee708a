/*
 * Shows the logged-in user's sign history as a list fetched 20 rows at a time with getSignDetails,
 * using the phone of the user loaded from UserInfoDao. A 2110 message carries a SessionData whose
 * getMapMode is taken as the row total and whose getPaths holds the rows. It advances pageIndex
 * and creates or extends the LotteryAdapter. A 2111 message puts the network error on the splash
 * panel before the first page and in the footer after it. Further pages come from scrolling to the
 * end or tapping the footer.
 */
package com.android.suzhoumap.ui.menu.user;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.user.view.LotteryAdapter;

public class LotteryDetailActivity extends BasicActivity implements
		OnClickListener
{
	UserRemoteApi userApi;
	
	private View refreshView;
	private ProgressBar loadingBar;
	private TextView loadingText;
	LotteryAdapter adapter;
	
	ListView listView;
	/**
	 * Row total from the latest 2110 response. It starts at 0, so scroll loading stays off until
	 * the first page arrives.
	 */
	int total;
	View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	/**
	 * Pages received so far. A request's offset is pageIndex * pageSize; for example, after one
	 * page the next offset is 20.
	 */
	int pageIndex;
	int spareCount;
	private final int pageSize = 20;
	UserInfo userInfo;
	
	@Override
	protected final void initLogic()
	{
		userApi = new UserRemoteApi();
		userApi.setHandler(getHandler());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_detail_activity);
		
		refreshView = findViewById(R.id.inc_splash);
		loadingBar = (ProgressBar)findViewById(R.id.splash_progress);
		loadingText = (TextView)findViewById(R.id.splash_message);
		
		
		listView = (ListView) findViewById(R.id.detail_list);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.detail_footer, null);
		this.footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
		this.footerText = (TextView) footerView.findViewById(R.id.footer_text);
		
		footerView.setVisibility(View.GONE);
		
		listView.addFooterView(footerView);
		
		((TextView)findViewById(R.id.topMenuTitle)).setText(R.string.sign_history);
		
		// loadUser must return a stored user, because its phone is used for the first request and
		// for every later one.
		userInfo = UserInfoDao.getInstance().loadUser();
		userApi.getSignDetails(pageIndex * pageSize, userInfo.getPhone());
		
		this.findViewById(R.id.topMenuLeftBtn).setOnClickListener(this);
		refreshView.setOnClickListener(this);
		footerView.setOnClickListener(this);
		
		listView.setOnScrollListener(new LotteryDetailScrollListener(this));  
	}
	
	class LotteryDetailScrollListener implements OnScrollListener
	{
		private LotteryDetailActivity activity;
		
		public LotteryDetailScrollListener(LotteryDetailActivity activity)
		{
			this.activity=activity;
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{	
			switch (scrollState)
			{
				case OnScrollListener.SCROLL_STATE_IDLE :
				// Asks for more rows only when scrolling stops with the last row in view and the
				// rows fetched so far are fewer than total. Example: with a total of 30, after one
				// page 20 < 30 allows a second request, and after two pages 40 < 30 stops.
				if(view.getLastVisiblePosition()== view.getCount()-1 && (this.activity.total < 0 || this.activity.pageIndex * this.activity.pageSize < this.activity.total))
				{
					// A visible footer progress marks a request in flight, so repeated idle events
					// send nothing more.
					if(activity.footerProgress.getVisibility() == View.GONE)
					{
						activity.footerProgress.setVisibility(View.VISIBLE);
						activity.footerText.setText(R.string.loading_more);
				
						activity.userApi.getSignDetails(activity.pageIndex * activity.pageSize, activity.userInfo.getPhone());
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.topMenuLeftBtn:
				this.finish();
				break;
			case R.id.inc_splash:
				if(loadingText.getVisibility()==View.VISIBLE)
				{
					loadingText.setVisibility(View.GONE);
					loadingBar.setVisibility(View.VISIBLE);
					userApi.getSignDetails(pageIndex * pageSize, userInfo.getPhone());
				}
				break;
		}
		// The footer is matched by reference, so this check runs after the switch for every click.
		if(view == footerView)
		{
			if(footerProgress.getVisibility() == View.GONE)
			{
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(R.string.loading_more);
		
				userApi.getSignDetails(pageIndex * pageSize, userInfo.getPhone());
			}
		}
	}
	
	@Override
	protected final void onHandlerMessage(Message message)
	{
		super.onHandlerMessage(message);
		
		switch(message.what)
		{
			case 2110:
				// Only the first page hides the splash panel.
				if(this.pageIndex == 0)
				{
					refreshView.setVisibility(View.GONE);
				}
				this.pageIndex++;
				footerView.setVisibility(View.GONE);
				// Hiding the progress lets the scroll listener or a footer tap request the next
				// page.
				footerProgress.setVisibility(View.GONE);
				SessionData data = (SessionData)message.obj;
				total = data.getMapMode();
				// The first page creates the adapter and later pages append their rows to it.
				if(adapter == null)
				{
					adapter = new LotteryAdapter(this, data.getPaths());
					listView.setAdapter(adapter);
				}
				else
				{
					adapter.appendItems(data.getPaths());
				}
				adapter.notifyDataSetChanged();
				break;
			case 2111:
				// pageIndex is unchanged on failure, so a retry asks for the same offset again.
				if(pageIndex == 0)
				{
					loadingBar.setVisibility(View.GONE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText(R.string.error_network);
				}
				else
				{
					footerProgress.setVisibility(View.GONE);
					footerText.setText(R.string.error_network);
				}
				break;
		}
	}

}
