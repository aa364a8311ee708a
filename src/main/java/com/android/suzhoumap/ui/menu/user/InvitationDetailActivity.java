/*
 * Shows the current user's invite code, invitation count and prize total, above a paged list of
 * invitation details fetched through UserRemoteApi at offset pageIndex * pageSize for the user's
 * phone. A 2122 message carries an InviteInfo: it fills the header on the first page, advances
 * pageIndex, and then creates or appends to the adapter. A 2123 message shows the network error on
 * the splash panel before any page has loaded, and in the footer afterwards. Further pages are
 * requested from the scroll listener and the footer. While footerProgress is visible, no further
 * page request is made.
 */
package com.android.suzhoumap.ui.menu.user;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.model.InviteInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.user.view.InvitationAdapter;

public class InvitationDetailActivity extends BasicActivity implements
		OnClickListener
{
	UserRemoteApi userApi;
	
	private TextView codeText;
	private TextView countText;
	private TextView prizeText;
	
	private View refreshView;
	private ProgressBar loadingBar;
	private TextView loadingText;
	private InviteInfo inviteInfo;
	InvitationAdapter adapter;
	
	ListView listView;
	/**
	 * The server total taken from the most recent 2122 response.
	 */
	int total;
	View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	/**
	 * Number of pages received so far. It only grows on 2122, so 0 means nothing has loaded yet.
	 * The next offset is pageIndex * 20; for example, after two pages the request starts at 40.
	 */
	int pageIndex;
	/**
	 * Starts at 0, so the scroll check fails (0 < 0 is false) until the first response sets it to
	 * the total.
	 */
	int spareCount;
	private final int pageSize = 20;
	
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
		setContentView(R.layout.invitation_detail_activity);
		
		refreshView = findViewById(R.id.inc_splash);
		loadingBar = (ProgressBar)findViewById(R.id.splash_progress);
		loadingText = (TextView)findViewById(R.id.splash_message);
		
		
		listView = (ListView) findViewById(R.id.detail_list);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.detail_footer, null);
		this.footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
		this.footerText = (TextView) footerView.findViewById(R.id.footer_text);
		
		footerView.setVisibility(View.GONE);
		
		listView.addFooterView(footerView);
		
		codeText = (TextView)findViewById(R.id.invitation_code_text);
		countText = (TextView)findViewById(R.id.invitation_count_text);
		prizeText = (TextView)findViewById(R.id.invitation_prize_text);
		
		findViewById(R.id.topMenuRightBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.topMenuRightBtn).setBackgroundResource(R.drawable.hammer_button);
		((Button)findViewById(R.id.topMenuRightBtn)).setText("\u5206\u4eab");
		((Button)findViewById(R.id.topMenuRightBtn)).setTextColor(getResources().getColor(R.color.white));
		
		// currentUser must be non-null here and on every later request.
		this.codeText.setText(AppDroid.getInstance().currentUser.getInviteCode());
		((TextView)findViewById(R.id.topMenuTitle)).setText("\u6211\u7684\u9080\u8bf7\u7801");
		userApi.queryInvitations(pageIndex * pageSize, AppDroid.getInstance().currentUser.getPhone());
		
		this.findViewById(R.id.topMenuLeftBtn).setOnClickListener(this);
		refreshView.setOnClickListener(this);
		footerView.setOnClickListener(this);
		
		// Scroll loading is attached after the first request, and it stays inert until spareCount
		// is set.
		listView.setOnScrollListener(new InvitationDetailScrollListener(this));  
		findViewById(R.id.topMenuRightBtn).setOnClickListener(this);
	}
	
	class InvitationDetailScrollListener implements OnScrollListener
	{
		private InvitationDetailActivity activity;

		public InvitationDetailScrollListener(InvitationDetailActivity activity)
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
				// Loads the next page when scrolling stops with the last row in view and, by the
				// server total, rows remain; a negative count skips that limit. Example: with a
				// total of 45, after two pages 40 < 45 allows a third request, and after three
				// pages 60 < 45 stops further requests.
				if(view.getLastVisiblePosition()== view.getCount()-1 && (this.activity.spareCount < 0 || this.activity.pageIndex * pageSize < this.activity.spareCount))
				{
					// footerProgress being visible means a request is in flight, so this check
					// keeps scrolling from sending a second request for the same page.
					if(footerProgress.getVisibility() == View.GONE)
					{
						footerProgress.setVisibility(View.VISIBLE);
						this.activity.footerText.setText(R.string.loading_more);
				
						this.activity.userApi.queryInvitations(this.activity.pageIndex * pageSize, AppDroid.getInstance().currentUser.getPhone());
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
			case R.id.topMenuRightBtn:
				// With no InviteInfo yet, or a zero prize sum, the share text is empty. Otherwise
				// the text joins sum, unit and name with no separators.
				if(this.inviteInfo == null || this.inviteInfo.getPrizeSum()==0)
				{
					showShare("530ea633def8e51aafee2d04", "");
				}
				else
				{
					showShare("530ea633def8e51aafee2d05",
							this.inviteInfo.getPrizeSum()
									+ this.inviteInfo.getPrizeUnit()
									+ this.inviteInfo.getPrizeName());
				}
				break;
			case R.id.inc_splash:
				if(loadingText.getVisibility()==View.VISIBLE)
				{
					loadingText.setVisibility(View.GONE);
					loadingBar.setVisibility(View.VISIBLE);
					userApi.queryInvitations(pageIndex * pageSize, AppDroid.getInstance().currentUser.getPhone());
				}
				break;
		}
		// The footer is matched by reference rather than by id, so this check runs after the
		// switch on every click.
		if(view == footerView)
		{
			if(footerProgress.getVisibility() == View.GONE)
			{
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(R.string.loading_more);
		
				this.userApi.queryInvitations(pageIndex * pageSize, AppDroid.getInstance().currentUser.getPhone());
			}
		}
	}
	
	@Override
	protected final void onHandlerMessage(Message message)
	{
		super.onHandlerMessage(message);
		
		switch(message.what)
		{
			case 2122:
				// Each page replaces inviteInfo, so the share button always uses the latest
				// response.
				inviteInfo = (InviteInfo) message.obj;
				// Header fields are filled only from the first page.
				if(this.pageIndex == 0)
				{
					refreshView.setVisibility(View.GONE);
					this.countText.setText(inviteInfo.getTotal()+"\u4eba");
					this.prizeText.setText(inviteInfo.getPrizeSum() + inviteInfo.getPrizeUnit());
				}
				this.pageIndex++;
				footerView.setVisibility(View.GONE);
				// Hiding the progress re-arms the guard that both the scroll listener and the
				// footer click check.
				footerProgress.setVisibility(View.GONE);
				total = inviteInfo.getTotal();
				// The total is refreshed on every page, so a changed server count moves the
				// stopping point.
				spareCount = total;
				if(adapter == null)
				{
					adapter = new InvitationAdapter(inviteInfo.getInviteDetails(), InvitationDetailActivity.this);
					listView.setAdapter(adapter);
				}
				else
				{
					adapter.appendItems(inviteInfo.getInviteDetails());
				}
				adapter.notifyDataSetChanged();
				break;
			case 2123:
				// Before any page has loaded, the error goes on the splash panel, whose tap
				// retries offset 0. Later, the error goes in the footer, and the progress is
				// hidden so the same page can be requested again.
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
