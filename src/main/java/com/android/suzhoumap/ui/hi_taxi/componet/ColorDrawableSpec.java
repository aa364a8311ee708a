/*
 * Holds one background resource and one text colour and applies them together to a view.
 * ToggleStyle keeps one instance for the selected state and one for the normal state.
 */
package com.android.suzhoumap.ui.hi_taxi.componet;

import android.view.View;
import android.widget.TextView;

/**
 * 一种外观: 背景图片资源与文字颜色
 */
public final class ColorDrawableSpec {

	private final int drawableRes;
	private final int textColor;

	public ColorDrawableSpec(int drawableRes, int textColor) {
		this.drawableRes = drawableRes;
		this.textColor = textColor;
	}

	final void applyTo(View view) {
		view.setBackgroundResource(drawableRes);
		// Views that aren't TextViews get only the background; the colour is ignored.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(textColor);
		}
	}
}
