/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view for a position to the pager
 * and returns that same view as the page key, which is why isViewFromObject compares by identity.
 * destroyItem removes the view again.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class LinePagerAdapter extends PagerAdapter {
	private List views = new ArrayList();
	private Context context;
	
	public LinePagerAdapter(Context context, List views) {
		this.context = context;
		// The passed list replaces the empty one made at declaration.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
    public void destroyItem(View container, int position, Object object) {  
		((ViewPager) container).removeView((View) views.get(position));
    }  
	
	@Override
	public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(((View)views.get(position)), 0);  
        return views.get(position);
	}

}
