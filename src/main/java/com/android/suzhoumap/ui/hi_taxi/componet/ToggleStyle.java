/*
 * Pairs a selected and a normal ColorDrawableSpec and applies one of them according to a flag.
 * GenderSelector uses this for each of its two options.
 */
package com.android.suzhoumap.ui.hi_taxi.componet;

import android.view.View;

/**
 * 选中与未选中两种外观
 */
public final class ToggleStyle {

	private final ColorDrawableSpec selected;
	private final ColorDrawableSpec normal;

	public ToggleStyle(ColorDrawableSpec selected, ColorDrawableSpec normal) {
		this.selected = selected;
		this.normal = normal;
	}

	final void applyTo(View view, boolean isSelected) {
		(isSelected ? selected : normal).applyTo(view);
	}
}
