/*
 * Turns a list of "steps,day" strings into a horizontal bar chart built in code, with one equally
 * weighted column per entry. A first pass finds the highest step count, and each bar's height is
 * its share of BAR_MAX_DP scaled by screen density. Period 2 draws wide bars with a value on top
 * and weekday names below; any other period draws thin bars labelled with the day number.
 */
package com.android.suzhoumap.ui.step;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds the week or month bar chart from "steps,day" entries: one bar per day, its height
 * relative to the period's highest count.
 */
final class StepDetailAdapter {
	private static final int BAR_MAX_DP = 120;
	final StepActivity activity;
	private ArrayList data = new ArrayList();

	StepDetailAdapter(StepActivity activity) {
		this.activity = activity;
	}

	final void setData(ArrayList data) {
		this.data = data;
	}

	/** period 2 = week (labels 1-7 as 一..日), 3 = month (labels the day of month) */
	final View getView(int period) {
		float density = activity.getResources().getDisplayMetrics().density;
		int max = 0;
		for (int i = 0; i < data.size(); i++) {
			// Each entry must be two integers separated by a comma; any other form throws
			// NumberFormatException.
			max = Math.max(max, Integer.parseInt(((String) data.get(i)).split(",")[0]));
		}
		LinearLayout chart = new LinearLayout(activity);
		chart.setOrientation(LinearLayout.HORIZONTAL);
		chart.setGravity(Gravity.BOTTOM);
		String[] weekDays = { "一", "二", "三", "四", "五", "六", "日" };
		for (int i = 0; i < data.size(); i++) {
			String[] entry = ((String) data.get(i)).split(",");
			int steps = Integer.parseInt(entry[0]);
			int day = Integer.parseInt(entry[1]);
			LinearLayout column = new LinearLayout(activity);
			column.setOrientation(LinearLayout.VERTICAL);
			column.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			if (period == 2) {
				TextView value = new TextView(activity);
				value.setTextSize(10);
				value.setGravity(Gravity.CENTER);
				value.setText(String.valueOf(steps));
				column.addView(value);
			}
			View bar = new View(activity);
			bar.setBackgroundColor(Color.parseColor("#2AB0E3"));
			// Example: max 8000, steps 2000 and density 2 give 120*2*2000/8000 = 60 px. If every
			// count is zero, every bar has zero height.
			int height = max > 0 ? (int) (BAR_MAX_DP * density * steps / max) : 0;
			column.addView(bar, new LinearLayout.LayoutParams((int) (period == 2 ? 16 * density : 4 * density), height));
			TextView label = new TextView(activity);
			label.setTextSize(period == 2 ? 12 : 8);
			label.setGravity(Gravity.CENTER);
			// day must be 1 or more. 1 maps to 一, 7 to 日, and 8 wraps back to 一. Java's % keeps
			// the sign, so day 0 would give index -1.
			label.setText(period == 2 ? weekDays[(day - 1) % 7] : String.valueOf(day));
			column.addView(label);
			chart.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return chart;
	}
}
