/*
 * Pages a fixed list of LineFragment objects through a FragmentStatePagerAdapter, titling each
 * page from a parallel list of names.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class LinePagerAdapter2 extends FragmentStatePagerAdapter {
	private List fragments = new ArrayList();
	
	private List titles = new ArrayList();
	
	public final Fragment getItem(int pos) {
		return getFragment(pos);
	}
	
	public LinePagerAdapter2(FragmentManager fm, List fragments, List titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	public final LineFragment getFragment(int position) {
			// Every element must be a LineFragment, or the cast throws.
			return (LineFragment) fragments.get(position);
	}
	
	public final CharSequence getPageTitle(int pos) {
		// A position beyond the titles gets an empty title; with one title, pos 1 returns "".
		if (titles.size() > pos)
			return "往[" + (String) titles.get(pos) + "]";
		return "";
	}
	
	public final int getCount() {
		return fragments.size();
	}

	public final int getItemPosition(Object view) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
		return POSITION_NONE;
	}
	
	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
}
