/*
 * A ListView with a pull-down header that starts a refresh. At build time the header is measured
 * and hidden above the list by a negative top padding equal to its height. While the first item is
 * visible, touch moves drive a state machine through idle, pulling and release-to-refresh, moving
 * the header down by a third of the finger travel. Lifting in release state enters refreshing and
 * calls the RefreshListener. The owner must call onRefreshComplete to return to idle, and pull
 * handling stays off until setonRefreshListener is called.
 */
package com.android.suzhoumap.ui.bike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;

import java.util.Date;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	private RefreshListener refreshCallback;
	private int headerWidth;
	private int headerHeight;
	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private TextView tipView;
	private TextView timeView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	/**
	 * Set on entering release state, so that falling back to pulling plays the arrow's downward
	 * rotation once.
	 */
	private boolean isBack = false;
	private boolean refreshEnabled = false;
	/**
	 * Y of the touch where the pull began, captured only while the first item is visible.
	 */
	private int startY;
	// 0: release to refresh, 1: pulling, 2: refreshing, 3: idle
	private int state;
	/**
	 * Updated from onScroll; a pull can begin only when it is 0, with the header row at the top.
	 */
	private int firstVisibleItem;
	/**
	 * True from the refresh callback until onRefreshComplete.
	 */
	private boolean isRefreshing;
	/**
	 * Ensures startY is recorded only once per gesture; it is reset when the finger lifts.
	 */
	private boolean touchStarted;

	public PullToRefreshListView(Context context) {
		super(context);
		this.isRefreshing = false;
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.isRefreshing = false;
		initView(context);
	}

	private void initView(Context context) {
		int hv = context.getResources().getColor(R.color.transparent);
		this.setCacheColorHint(hv);
		this.inflater = LayoutInflater.from(context);
		this.headerView = (LinearLayout) inflater.inflate(
				R.layout.layout_head, null);
		this.arrowImage = (ImageView) this.headerView
				.findViewById(R.id.head_arrow);
		this.arrowImage.setMinimumWidth(70);
		this.arrowImage.setMinimumHeight(50);
		this.progressBar = (ProgressBar) this.headerView
				.findViewById(R.id.head_progressBar);
		this.tipView = (TextView) this.headerView.findViewById(R.id.head_tip);
		this.timeView = (TextView) this.headerView
				.findViewById(R.id.head_lastUpdated);
		// Measure the header so it can be hidden above the list by its height
		View localView = this.headerView;
		ViewGroup.LayoutParams localLayoutParams = localView.getLayoutParams();
		// A header inflated without a parent has no layout params, so match-parent width and
		// wrap-content height are assumed.
		if (localLayoutParams == null) {
			localLayoutParams = new ViewGroup.LayoutParams(-1, -2);
		}
		// The width spec is derived from a zero, unspecified parent spec, so the header is
		// measured at its natural width.
		int i = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams.width);
		int k = localLayoutParams.height;
		int j;
		// A fixed height is measured exactly (1073741824 is MeasureSpec.EXACTLY); any other height
		// is measured unspecified, so the header takes its content height.
		if (k > 0)
			j = View.MeasureSpec.makeMeasureSpec(k, 1073741824);
		else
			j = View.MeasureSpec.makeMeasureSpec(0, 0);
		localView.measure(i, j);
		this.headerHeight = this.headerView.getMeasuredHeight();
		this.headerWidth = this.headerView.getMeasuredWidth();
		// A top padding of minus the height hides the header; for example, a 60 px header sits at
		// -60 until pulled.
		this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
		this.headerView.invalidate();
		Log.v("size", "width:" + this.headerWidth + " height:"
				+ this.headerHeight);
		// It is added as non-selectable with no data, so it is position 0 and shifts the adapter's
		// items down by one.
		addHeaderView(this.headerView, null, false);
		setOnScrollListener(this);
		// Both rotations pivot at the arrow's centre (0.5 relative to itself). rotateUp turns it
		// from 0 to -180 degrees and rotateDown turns it back, with fillAfter keeping the end
		// angle.
		this.rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
		this.rotateUp.setInterpolator(new LinearInterpolator());
		this.rotateUp.setDuration(250L);
		this.rotateUp.setFillAfter(true);
		this.rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1,
				0.5F);
		this.rotateDown.setInterpolator(new LinearInterpolator());
		this.rotateDown.setDuration(200L);
		this.rotateDown.setFillAfter(true);
		// It starts idle, with pulling disabled until a refresh listener is set.
		this.state = 3;
		this.refreshEnabled = false;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener, every event goes straight to ListView.
		if (this.refreshEnabled) {
			switch (ev.getAction()) {
			// Action 0 is ACTION_DOWN: the pull start is recorded only if the list is at the top.
			case 0:
				if ((this.firstVisibleItem == 0) && (!this.touchStarted)) {
					this.touchStarted = true;
					this.startY = (int) ev.getY();
				}
				break;
			// Action 1 is ACTION_UP: a pull short of the threshold springs back to idle, while
			// release state moves to refreshing and calls the listener.
			case 1:
				if ((this.state != 2) && (this.state != 4)) {
					if (this.state == 1) {
						this.state = 3;
						updateHeader();
					}
					if (this.state == 0) {
						this.state = 2;
						updateHeader();
						if (this.refreshCallback != null) {
							this.refreshCallback.onRefresh();
						}

						// isRefreshing is set only if the state is still refreshing after the
						// callback, so a listener that calls onRefreshComplete synchronously
						// leaves it false.
						if (this.state == 2) {
							this.isRefreshing = true;
						}
					}
				}
				this.touchStarted = false;
				this.isBack = false;
				break;
			// Action 2 is ACTION_MOVE; if the down came while the list was scrolled, the pull
			// starts from the first move that finds it at the top.
			case 2: {
				int i = (int) ev.getY();
				if ((!this.touchStarted) && (this.firstVisibleItem == 0)) {
					this.touchStarted = true;
					this.startY = i;
				}
				if ((this.state != 2) && (this.touchStarted) && (this.state != 4)) {
					if (this.state == 0) {
						setSelection(0);
						// In release state, falling below the threshold goes back to pulling, and
						// moving to or above the start point goes idle.
						if ((i - this.startY) / 3 < this.headerHeight
								&& i - this.startY > 0) {
							this.state = 1;
							updateHeader();
						} else if (i - this.startY <= 0) {
							this.state = 3;
							updateHeader();
						}
					}
					if (this.state == 1) {
						setSelection(0);
						// The threshold compares a third of the travel with the header height;
						// with a 60 px header, a 120 px drag gives 40 and stays pulling, while a
						// 180 px drag gives 60 and switches to release.
						if ((i - this.startY) / 3 >= this.headerHeight) {
							this.state = 0;
							this.isBack = true;
							updateHeader();
						} else if (i - this.startY <= 0) {
							this.state = 3;
							updateHeader();
						}
					}
					// From idle, any downward travel begins a pull; the padding lines below then
					// move the header for the current state.
					if ((this.state == 3) && (i - this.startY > 0)) {
						this.state = 1;
						updateHeader();
					}
					if (this.state == 1) {
						// Padding is minus the height plus a third of the travel; a 60 px header
						// and a 90 px drag give -30, so half the header shows.
						this.headerView
								.setPadding(0, -1 * this.headerHeight
										+ (i - this.startY) / 3, 0, 0);
					}
					// The same formula applies in release state, where the padding turns positive
					// and leaves a gap above the header contents.
					if (this.state == 0)
						this.headerView
								.setPadding(0,
										(i - this.startY) / 3 - this.headerHeight,
										0, 0);
				}
				break;
			}
			default:
				break;
			}
		}
		// The event is always passed on, so normal list scrolling still happens during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the arrow, spinner and texts for the current state; refreshing pins the header fully
	 * visible and idle hides it again.
	 */
	private void updateHeader() {
		switch (this.state) {

		case 0:
			this.arrowImage.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.tipView.setVisibility(View.VISIBLE);
			this.timeView.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(this.rotateUp);
			this.tipView.setText("松开即可刷新...");
			break;
		case 1:

			this.progressBar.setVisibility(View.GONE);
			this.tipView.setVisibility(View.VISIBLE);
			this.timeView.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.VISIBLE);
			if (this.isBack) {
				this.isBack = false;
				this.arrowImage.clearAnimation();
				this.arrowImage.startAnimation(this.rotateDown);
				this.tipView.setText("下拉可以刷新...");
			} else {
				this.tipView.setText("下拉可以刷新...");
			}
			break;
		case 2:

			this.headerView.setPadding(0, 0, 0, 0);
			this.progressBar.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.GONE);
			this.tipView.setText("正在刷新...");
			this.timeView.setVisibility(View.VISIBLE);
			break;
		case 3:

			this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
			this.progressBar.setVisibility(View.GONE);
			this.arrowImage.clearAnimation();
			// Idle restores the arrow image and moves the header back out of sight.
			this.arrowImage.setImageResource(R.drawable.icon_pulltorefresh_arrow);
			this.tipView.setText("刷新完成");
			this.timeView.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Setting a listener is what turns pull handling on.
	 */
	public void setonRefreshListener(RefreshListener refreshListener) {
		this.refreshCallback = refreshListener;
		this.refreshEnabled = true;
	}

	/**
	 * Must be called after each refresh to return to idle; it stamps the current time and hides
	 * the header.
	 */
	public final void onRefreshComplete() {
		this.state = 3;
		this.timeView.setText("最近刷新时间:" + new Date().toLocaleString());
		updateHeader();
		this.isRefreshing = false;
	}

	public final boolean isRefreshing() {
		return this.isRefreshing;
	}

	public void setAdapter(BaseAdapter adapter) {
		// The timestamp is also set on every setAdapter, so it shows when the list was first
		// filled.
		this.timeView.setText("最近刷新时间:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}
}
