/*
 * On click, hides the guide layer and records through PrefsAccessor that the
 * "NewMyFavoriteActivity" entry has been visited.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

import com.android.suzhoumap.util.PrefsAccessor;

final class HintCloseClickListener implements View.OnClickListener {
	final NewMyFavoriteActivity activity;

	HintCloseClickListener(NewMyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.guideLayer.setVisibility(View.GONE);
		PrefsAccessor.getPrefs().markVersionVisited("NewMyFavoriteActivity");
	}
}
