/*
 * Fixed barcode format sets for the scanner: nine one-dimensional symbologies, QR code on its own
 * and Data Matrix on its own, each held as an EnumSet.
 */
package com.android.suzhoumap.logic.capture;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Format groups the scanner decodes by default.
 */
final class BarcodeFormats {
	/**
	 * The sets are static and can be modified, so a change by any caller affects every later use.
	 */
	static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
			BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39,
			BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
	static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

	private BarcodeFormats() {
	}
}
