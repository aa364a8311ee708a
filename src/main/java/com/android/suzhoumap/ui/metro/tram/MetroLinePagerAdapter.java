/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order. The
 * constructor's list replaces the empty default, so getCount follows the list it was given.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class MetroLinePagerAdapter extends FragmentPagerAdapter
{
  private List fragments = new ArrayList();

  public MetroLinePagerAdapter(FragmentManager paramFragmentManager, List paramList)
  {
    super(paramFragmentManager);
    this.fragments = paramList;
  }

  public final Fragment getItem(int paramInt)
  {
    return (Fragment)this.fragments.get(paramInt);
  }

  public final int getCount()
  {
    return this.fragments.size();
  }
}
