/*
 * ViewPager adapter over a fixed list of views that are inflated in advance. Each position maps to
 * the view at the same index, which is added to the pager when it is needed and removed when it is
 * destroyed. The view itself serves as the page key. Only the last page gets a listener that ends
 * the guide.
 */
package com.android.suzhoumap.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class GuidePagerAdapter extends PagerAdapter
{

	public GuidePagerAdapter(NavigateActivity _activity, List list)
	{
		super();
		activity = _activity;
		pages = list;
	}

	@Override
	public final void destroyItem(View view, int i, Object obj)
	{
		((ViewPager)view).removeView((View)pages.get(i));
	}

	@Override
	public final void finishUpdate(View view)
	{
	}

	@Override
	public final int getCount()
	{
		if (pages != null)
			return pages.size();
		else
			return 0;
	}
	

	/**
	 * The last-page test uses the length of imageIds, so it matches the page count only because
	 * NavigateActivity builds one page per image id.
	 */
	@Override
	public final Object instantiateItem(View view, int i)
	{
		((ViewPager)view).addView((View)pages.get(i), 0);
		// The last page closes the guide when tapped
		if (i == NavigateActivity.imageIds.length - 1)
			((View)pages.get(i)).setOnClickListener(new GuideFinishListener(this));
		return pages.get(i);
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		// This comparison works because instantiateItem returns the page view itself as the key.
		return view == obj;
	}

	@Override
	public final void restoreState(Parcelable parcelable, ClassLoader classloader)
	{
	}

	@Override
	public final Parcelable saveState()
	{
		return null;
	}

	@Override
	public final void startUpdate(View view)
	{
	}

	final NavigateActivity activity;
	private List pages;
}
