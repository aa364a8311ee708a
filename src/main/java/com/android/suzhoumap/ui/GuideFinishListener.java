/*
 * Click handler for the last guide page. It always finishes NavigateActivity. When the guide was
 * opened from the splash screen, it first starts the next screen, chosen by AppDroid's locating
 * flag.
 */
package com.android.suzhoumap.ui;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.user.NewUserGuideActivity;

final class GuideFinishListener
	implements View.OnClickListener
{

	GuideFinishListener(GuidePagerAdapter guidepageradapter)
	{
		super();
		adapter = guidepageradapter;
	}

	public final void onClick(View view)
	{
		// The else belongs to the inner if, so both start calls need the SplashActivity extra.
		// Without that extra, the click only finishes the guide.
		if (adapter.activity.getIntent().getBooleanExtra("SplashActivity", false))
			if (AppDroid.getInstance().locating)
			{
				Intent intent = new Intent(adapter.activity, NewUserGuideActivity.class);
				adapter.activity.startActivity(intent);
			} else
			{
				Intent intent1 = new Intent(adapter.activity, SlidingMainActivity.class);
				adapter.activity.startActivity(intent1);
			}
		adapter.activity.finish();
	}

	final GuidePagerAdapter adapter;
}
