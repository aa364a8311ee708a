/*
 * Title bar that finds its buttons by walking its own child tree. A listener is attached by index
 * in that order, so the layout decides which index means which button.
 */
package com.android.suzhoumap.ui.hi_taxi.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用标题栏: 布局中放置的按钮按先后顺序编号, 0 为左侧返回, 1 为右侧按钮
 */
public class CommonTitle extends LinearLayout {

	public CommonTitle(Context context) {
		super(context);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 给第 index 个按钮设置点击监听; 没有该按钮时不做任何事
	 */
	public final void setOnButtonClickListener(int index, OnClickListener listener) {
		// The buttons are collected again on every call, so buttons added or removed after
		// inflation are counted too.
		List buttons = new ArrayList();
		collectButtons(this, buttons);
		if (index >= 0 && index < buttons.size()) {
			((View) buttons.get(index)).setOnClickListener(listener);
		}
	}

	private static void collectButtons(ViewGroup group, List buttons) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				buttons.add(child);
			} else if (child instanceof ViewGroup) {
				collectButtons((ViewGroup) child, buttons);
			}
		}
	}
}
