/*
 * A ToggleButton whose check-change listener receives the SwitchButton itself rather than a
 * CompoundButton.
 */
package com.android.suzhoumap.ui.menu.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * 开关按钮: 点击切换选中状态并通知监听者
 */
public class SwitchButton extends ToggleButton {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
	}

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads the inherited setter and wraps the listener so it receives this button; passing
	 * null removes any listener.
	 */
	public final void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onCheckedChanged(SwitchButton.this, isChecked);
			}
		});
	}
}
