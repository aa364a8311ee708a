/*
 * Draws the scanner overlay on top of the camera preview, around the framing rectangle from
 * CameraManager. With no result bitmap, it paints a mask outside the frame, a frame border, a
 * pulsing laser line across the middle and the candidate points gathered since the last frame. It
 * then schedules a redraw of the frame area 100 ms later. drawResultBitmap ends that loop by
 * showing the decoded bitmap in the frame on a result-coloured mask, and clearResultBitmap starts
 * it again. Points arrive through addPossibleResultPoint and are swapped out on each draw.
 */
package com.android.suzhoumap.ui.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewfinderView extends View
{
	/**
	 * Laser alpha cycle, one step per frame: it rises from 0 to 255 and falls back over 8 frames,
	 * about 800 ms at the 100 ms redraw rate.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private final Paint paint;
	private final int frameColor; // 扫描框的颜色
	private final int laserColor; // 镭射线
	private final int maskColor;
	private final int resultColor; // 扫描完成后显示的颜色

	private final int resultPointColor; // 特征点的颜色
	private Collection possibleResultPoints;
	private Collection lastPossibleResultPoints;
	private int scannerAlpha;
	private Bitmap resultBitmap;

	public ViewfinderView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		this.paint = new Paint();
		Resources localResources = getResources();
		this.maskColor = localResources.getColor(R.color.viewfinder_mask);
		this.resultColor = localResources.getColor(R.color.result_view);
		this.frameColor = localResources.getColor(R.color.viewfinder_frame);
		this.laserColor = localResources.getColor(R.color.viewfinder_laser);
		this.resultPointColor = localResources.getColor(R.color.possible_result_points);
		this.scannerAlpha = 0;
		this.possibleResultPoints = new HashSet(5);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		Rect localRect = CameraManager.get().getFramingRect();
		// Without a framing rectangle nothing is drawn, and no redraw is scheduled.
		if (localRect == null)
			return;

		int i = canvas.getWidth();
		int j = canvas.getHeight();
		// 绘制暗区，4个暗区
		this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
		// The four bands cover the areas above, left of, right of and below the frame. The +1
		// treats the right and bottom edges as inside the frame, so with bottom 300 the lower band
		// starts at row 301.
		canvas.drawRect(0.0F, 0.0F, i, localRect.top, this.paint);
		canvas.drawRect(0.0F, localRect.top, localRect.left, localRect.bottom + 1, this.paint);
		canvas.drawRect(localRect.right + 1, localRect.top, i, localRect.bottom + 1, this.paint);
		canvas.drawRect(0.0F, localRect.bottom + 1, i, j, this.paint);
		if (this.resultBitmap != null)
		{
			// Draws the bitmap fully opaque whatever alpha the mask colour had.
			this.paint.setAlpha(255);
			canvas.drawBitmap(this.resultBitmap, localRect.left, localRect.top, this.paint);
		} else
		{
			// 绘制取景框
			this.paint.setColor(this.frameColor);
			// The border is 2 pixels thick, drawn as top, left, right and bottom strips.
			canvas.drawRect(localRect.left, localRect.top, localRect.right + 1, localRect.top + 2, this.paint);
			canvas.drawRect(localRect.left, localRect.top + 2, localRect.left + 2, localRect.bottom - 1, this.paint);
			canvas.drawRect(localRect.right - 1, localRect.top, localRect.right + 1, localRect.bottom - 1, this.paint);
			canvas.drawRect(localRect.left, localRect.bottom - 1, localRect.right + 1, localRect.bottom + 1, this.paint);

			// 绘制扫描线
			this.paint.setColor(this.laserColor);
			this.paint.setAlpha(SCANNER_ALPHA[this.scannerAlpha]);
			// The index wraps at 8, so after index 7 (alpha 64) it returns to 0 (alpha 0).
			this.scannerAlpha += 1;
			this.scannerAlpha %= SCANNER_ALPHA.length;
			// The laser is a 3 pixel high bar through the vertical middle. With top 100 and height
			// 200, k is 200 and the bar covers rows 199 to 201.
			int k = localRect.height() / 2 + localRect.top;
			canvas.drawRect(2 + localRect.left, k - 1, localRect.right - 1, k + 2, this.paint);

			// 绘制特征点
			Collection localCollection = this.possibleResultPoints;
			Collection localObject = this.lastPossibleResultPoints;
			// A fresh set takes over on each frame. Points reported now are drawn large and opaque
			// once, then small and half transparent on the next frame, then dropped.
			if (localCollection.isEmpty())
				this.lastPossibleResultPoints = null;
			else
			{
				this.possibleResultPoints = new HashSet(5);
				this.lastPossibleResultPoints = localCollection;
				this.paint.setAlpha(255);
				this.paint.setColor(this.resultPointColor);
				Iterator localIterator = localCollection.iterator();
				while (localIterator.hasNext())
				{
					ResultPoint localResultPoint = (ResultPoint) localIterator.next();
					// Point coordinates are offset by the frame's top-left corner, so they are
					// read as relative to the framing rectangle.
					float f1 = localRect.left + localResultPoint.getX();
					float f2 = localRect.top;
					float f3 = localResultPoint.getY();
					canvas.drawCircle(f1, f2 + f3, 6.0F, this.paint);
				}
			}
			if (localObject != null)
			{
				this.paint.setAlpha(127);
				this.paint.setColor(this.resultPointColor);
				Iterator localIterator = localObject.iterator();
				while (localIterator.hasNext())
				{
					ResultPoint localResultPoint = (ResultPoint) localIterator.next();
					float f1 = localRect.left + localResultPoint.getX();
					float f2 = localRect.top;
					float f3 = localResultPoint.getY();
					canvas.drawCircle(f1, f2 + f3, 3.0F, this.paint);
				}
			}
			// Only the frame area is invalidated, after 100 ms, which keeps the laser and points
			// moving. The loop stops once a result bitmap is set.
			postInvalidateDelayed(100L, localRect.left, localRect.top, localRect.right, localRect.bottom);
		}
	}

	public final void clearResultBitmap()
	{
		this.resultBitmap = null;
		invalidate();
	}

	public final void drawResultBitmap(Bitmap barcode)
	{
		this.resultBitmap = barcode;
		invalidate();
	}

	public final void addPossibleResultPoint(ResultPoint paramResultPoint)
	{
		// Decoding calls this through ViewfinderCallback. The HashSet keeps one copy of points
		// that ResultPoint treats as equal.
		this.possibleResultPoints.add(paramResultPoint);
	}

}
