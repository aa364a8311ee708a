/*
 * Guide screen that shows one image per entry of imageIds in a ViewPager. onCreate inflates a
 * guide_page view for each image and fills its ImageView from the drawable. It then hands the list
 * to GuidePagerAdapter, which attaches the finishing listener to the last page. The page change
 * and click callbacks on this activity do nothing.
 */
package com.android.suzhoumap.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigateActivity
	extends BasicActivity
	implements ViewPager.OnPageChangeListener, View.OnClickListener
{

	@Override
	protected final void initLogic()
	{
		
	}

	private List pages;
	private GuidePagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_navigate);
		pages = new ArrayList();
		// Pages are built in imageIds order, so page i shows imageIds[i]. GuidePagerAdapter relies
		// on this to find the last page.
		for (int i = 0; i < imageIds.length; i++)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
			((ImageView)view.findViewById(R.id.guide_image)).setImageBitmap(BitmapUtil.loadResource(this, imageIds[i]));
			pages.add(view);
		}

		viewPager = (ViewPager)findViewById(R.id.view_pager);
		pagerAdapter = new GuidePagerAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private View.OnClickListener backClickListener = new BackClickListener(this);
	static final int imageIds[];

	static 
	{
		// Adding or removing a drawable here changes both the page count and which page finishes
		// the guide.
		imageIds = (new int[] {
			R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3, R.drawable.guide_page_4
		});
	}


	public void onClick(View view)
	{
	}


	public void onPageScrollStateChanged(int i)
	{
	}

	public void onPageScrolled(int i, float f, int j)
	{
	}

	public void onPageSelected(int i)
	{
	}
}
