/*
 * Serves the station fragments as pager pages. It labels each page with a title of the form
 * 位于[...] built from a parallel list of names.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.List;

public final class StationPagerAdapter  extends FragmentStatePagerAdapter{

	private List fragments;
	private List titles;
	
	@Override
	public final Fragment getItem(int position) {
		return getFragment(position);
	}
	
	public StationPagerAdapter(FragmentManager fm,List fragments,List titles) {
		super(fm);
		this.fragments = new ArrayList<StationListFragment>();
		this.titles= new ArrayList<String>();
		this.fragments = fragments;
		this.titles = titles;
	}
	
	public final StationListFragment getFragment(final int position) {
		return (StationListFragment) this.fragments.get(position);
	}



	@Override
	public final CharSequence getPageTitle(final int position) {
		String title = "";
		// Positions beyond the titles list, and empty names, get an empty title.
		if(titles.size()> position){
			// A leading 位于 is stripped before wrapping, so "位于X" and "X" both yield "位于[X]", while
			// "位于" alone yields "".
			if(!AppUtil2.isEmpty((String) titles.get(position)) 
					&&((String) titles.get(position)).startsWith("位于")){
				String utitle = ((String) titles.get(position)).substring(2);
				title = (AppUtil2.isEmpty(utitle)?"":"位于["+utitle+"]");
			}else{
				title = (AppUtil2.isEmpty((String) titles.get(position))?"":"位于["+(String) titles.get(position)+"]");
			}
		}
		return title;
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

	@Override
	public final int getItemPosition(Object object){
		// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
		// that replaced fragments are shown.
		return POSITION_NONE;
	}
	
	@Override
	public final void destroyItem(ViewGroup container,int position,Object object){
		super.destroyItem(container, position, object);
	}
}
