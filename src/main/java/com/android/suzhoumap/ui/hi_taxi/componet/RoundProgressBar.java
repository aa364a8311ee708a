/*
 * Draws one full ring sized to the view on every draw, with no progress value. The stroke scales
 * with the width and the ring is inset by that stroke so it stays inside the bounds.
 */
package com.android.suzhoumap.ui.hi_taxi.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形等待进度: 画一圈底色圆环, 叫车等待界面中只作显示
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a width of 200 gives a stroke of 10. The oval is then inset by 10 on each side,
		// so half the stroke is left as margin.
		float stroke = getWidth() / 20f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFFFA500);
		canvas.drawArc(new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke), 0, 360, false, paint);
	}
}
