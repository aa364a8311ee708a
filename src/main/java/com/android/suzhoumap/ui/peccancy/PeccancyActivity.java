/*
 * Lists the vehicles stored in PeccancyDao and switches to an empty layout when there are none.
 * onCreate loads the list once. onResume reloads it only when another screen has set AppDroid's
 * started flag, then clears the flag. Both the title and image add buttons open
 * AddNumberPlateActivity, and tapping a row opens NewPeccancyDetailActivity with that record. The
 * adapter's onEmpty callback switches to the empty layout.
 */
package com.android.suzhoumap.ui.peccancy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.storage.peccancy.PeccancyDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.peccancy.violation.EmptyListener;
import com.android.suzhoumap.ui.peccancy.violation.QueryResultAdapter;

import java.io.Serializable;
import java.util.List;

public class PeccancyActivity extends BasicActivity implements
		OnClickListener, OnItemClickListener,EmptyListener {

	private Button backButton;
	private Button addTextButton;
	private ImageButton addImageButton;
	private LinearLayout emptyLayout;
	/**
	 * Raw list from PeccancyDao; its items are cast to Serializable when passed to the detail
	 * screen.
	 */
	List peccancies;
	PullToRefreshListView peccancyListView;
	QueryResultAdapter peccancyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peccancy);
		backButton = (Button) findViewById(R.id.title_back_bt);
		((TextView) findViewById(R.id.title_text)).setText(R.string.peccancy);
		addTextButton = (Button) findViewById(R.id.title_right_bt);
		addTextButton.setText(R.string.add_nuber_plate_text);
		addTextButton.setTextSize(18);
		addTextButton.setTextColor(Color.parseColor("#2AB0E3"));
		addTextButton.setBackgroundResource(R.drawable.clean_history_button);
		addTextButton.setVisibility(View.VISIBLE);
		emptyLayout = (LinearLayout) findViewById(R.id.violations_layout2);
		addImageButton = (ImageButton) findViewById(R.id.add_button);
		peccancyListView = (PullToRefreshListView) findViewById(R.id.peccancy_list);
		peccancyListView.setonRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
		peccancies = PeccancyDao.getInstance().getAllPeccancies();	
		// A null or empty result shows the empty layout; the adapter and its empty listener are
		// set only when rows exist.
		if(peccancies!=null&&peccancies.size()>0){
		peccancyListView.setVisibility(View.VISIBLE);				
		emptyLayout.setVisibility(View.GONE);
		peccancyAdapter=new QueryResultAdapter(this, peccancies);	
		peccancyListView.setAdapter(peccancyAdapter);
		peccancyAdapter.setListener(this);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
			peccancyListView.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(this);
		addTextButton.setOnClickListener(this);
		peccancyListView.setOnItemClickListener(this);
		addImageButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The add and edit screens set this flag after saving, so returning from them rebuilds the
		// adapter with fresh rows; other resumes keep the current list.
		if(AppDroid.getInstance().started){
			peccancies = PeccancyDao.getInstance().getAllPeccancies();		
			if(peccancies!=null&&peccancies.size()>0){
				emptyLayout.setVisibility(View.GONE);
				peccancyListView.setVisibility(View.VISIBLE);				
				peccancyAdapter=new QueryResultAdapter(this, peccancies);	
				peccancyListView.setAdapter(peccancyAdapter);
				peccancyAdapter.setListener(this);
				}else{
					emptyLayout.setVisibility(View.VISIBLE);
					peccancyListView.setVisibility(View.GONE);
				}
			// Clearing the flag keeps later resumes from reloading until the next save.
			AppDroid.getInstance().started=false;
		}
	}

	@Override
	protected final void initLogic() {
		
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);

		// No message codes are handled, so every message falls to default.
		int state = msg.what;

		switch (state) {

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_bt:
			finish();
			break;
		case R.id.title_right_bt:
		case R.id.add_button:			
			startActivity(new Intent(PeccancyActivity.this,
					AddNumberPlateActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in=new Intent(this,NewPeccancyDetailActivity.class);
		// Positions are one higher than list indices, so position 1 opens element 0.
		in.putExtra("peccancy",(Serializable)peccancies.get(position - 1));
		startActivity(in);
	}

	@Override
	public final void onEmpty() {
		// Called by the adapter through EmptyListener; only visibility changes, and peccancies is
		// not reloaded.
		emptyLayout.setVisibility(View.VISIBLE);
		peccancyListView.setVisibility(View.GONE);
		
	}
	
	
	
}
