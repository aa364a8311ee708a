/*
 * A GLSurfaceView that keeps a reference to CaptureActivity and passes surfaceDestroyed straight
 * to its superclass.
 */
package com.android.suzhoumap.ui.zxing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

final class PreviewSurface extends GLSurfaceView {
	final CaptureActivity activity;

	PreviewSurface(CaptureActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}
}
