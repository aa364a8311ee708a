/*
 * Two-option selector bound to the first two children of a layout. A click on either child stores
 * 0 or 1 and restyles both children through their ToggleStyle, so exactly one shows as selected.
 */
package com.android.suzhoumap.ui.hi_taxi.componet;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 性别选择: 布局的第一个子控件为男, 第二个为女, 点击切换, 默认男
 */
public final class GenderSelector implements View.OnClickListener {

	private final ToggleStyle maleStyle;
	private final ToggleStyle femaleStyle;
	private View maleView;
	private View femaleView;
	private int selectedSex = 0;

	public GenderSelector(ToggleStyle maleStyle, ToggleStyle femaleStyle) {
		this.maleStyle = maleStyle;
		this.femaleStyle = femaleStyle;
	}

	public final void attachTo(LinearLayout layout) {
		maleView = layout.getChildAt(0);
		femaleView = layout.getChildAt(1);
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
		// Applies the styles right away, so the default male choice is visible before any click.
		// attachTo must run before a click or getSelectedSex means anything.
		select(selectedSex);
	}

	/**
	 * @return 0 男, 1 女
	 */
	public final int getSelectedSex() {
		return selectedSex;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the female one counts as male.
		select(v == femaleView ? 1 : 0);
	}

	private void select(int sex) {
		selectedSex = sex;
		maleStyle.applyTo(maleView, sex == 0);
		femaleStyle.applyTo(femaleView, sex == 1);
	}
}
