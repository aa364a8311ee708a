/*
 * Keeps a row of equal-width title views in step with a ViewPager. setViewPager takes over the
 * pager's page-change callback and builds the row. onPageSelected moves the highlight and forwards
 * the event to the outside listener. A tap on a title calls setCurrentItem. Both refresh and
 * onPageSelected write the selected index.
 */
package com.android.suzhoumap.ui.bus.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles over a ViewPager: the current page's title is highlighted, a tap selects
 * its page, and page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selected;

	public PageIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// This replaces any listener already on the pager, so other code must register through
		// setOnPageChangeListener here to keep getting page events.
		pager.setOnPageChangeListener(this);
		refresh();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Rebuilds the titles from the pager's adapter. */
	public void refresh() {
		// Views are cleared first, so with no pager or adapter the row is left empty.
		removeAllViews();
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		selected = viewPager.getCurrentItem();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = new TextView(getContext());
			CharSequence text = adapter.getPageTitle(i);
			title.setText(text == null ? "" : text);
			title.setGravity(Gravity.CENTER);
			title.setPadding(8, 12, 8, 12);
			// onClick reads this index tag to pick the page.
			title.setTag(Integer.valueOf(i));
			title.setOnClickListener(this);
			// Width 0 with weight 1 gives each title an equal share of the row.
			addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		updateSelection();
	}

	private void updateSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setSelected(i == selected);
			title.setTextColor(i == selected ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
		}
	}

	@Override
	public void onClick(View v) {
		if (viewPager != null) {
			// The pager then calls onPageSelected, which moves the highlight; e.g. tapping title 2
			// while on page 0 selects page 2 and colours only title 2 blue.
			viewPager.setCurrentItem(((Integer) v.getTag()).intValue());
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selected = position;
		updateSelection();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
