/*
 * Forwards each candidate result point that zxing reports during decoding to the ViewfinderView,
 * which stores it for the next drawn frame.
 */
package com.android.suzhoumap.ui.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderCallback implements ResultPointCallback
{
	private final ViewfinderView viewfinder;

	public ViewfinderCallback(ViewfinderView paramViewfinderView)
	{
		this.viewfinder = paramViewfinderView;
	}

	@Override
	public final void foundPossibleResultPoint(ResultPoint point)
	{
		this.viewfinder.addPossibleResultPoint(point);
	}
}
