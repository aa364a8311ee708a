package com.android.suzhoumap.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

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
		setContentView(2130903195);
		pages = new ArrayList();
		for (int i = 0; i < imageIds.length; i++)
		{
			View view = LayoutInflater.from(this).inflate(2130903073, null);
			((ImageView)view.findViewById(2131165442)).setImageBitmap(BitmapUtil.loadResource(this, imageIds[i]));
			pages.add(view);
		}

		viewPager = (ViewPager)findViewById(2131165952);
		pagerAdapter = new GuidePagerAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private View.OnClickListener backClickListener = new BackClickListener(this);
	static final int imageIds[];

	static 
	{
		imageIds = (new int[] {
			2130838180, 2130838181, 2130838182, 2130838183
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
