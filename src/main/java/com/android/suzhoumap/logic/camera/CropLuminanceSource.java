/*
 * Gives ZXing a rectangular window of a camera frame's luminance bytes as a LuminanceSource
 * without copying the frame up front. The frame is a row-major byte array dataWidth bytes wide,
 * with one luminance byte per pixel. Rows and the whole window are copied out on request starting
 * at (top + y) * dataWidth + left. renderBitmap turns the same window into a grey Bitmap.
 */
package com.android.suzhoumap.logic.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CropLuminanceSource extends LuminanceSource {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CropLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);

        // Only the far edges are checked, so callers must also pass non-negative left and top and
        // an array of at least dataWidth * dataHeight bytes; for example, a 640-wide frame with
        // left 600 and width 50 throws because 650 > 640.
        if (left + width > dataWidth || top + height > dataHeight)
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");

        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight())
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        int width = getWidth();
        // A caller's buffer is reused when it is large enough; it may be longer than width, and
        // only its first width bytes are written.
        if (row == null || row.length < width)
            row = new byte[width];

        // Example: with dataWidth 640, top 100, left 20 and y 5, the copy starts at 105 * 640 + 20
        // = 67220.
        int offset = (top + y) * dataWidth + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }

    @Override
    public final byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // When the crop covers the whole frame, the backing array itself is returned rather than a
        // copy, so changes to it change this source.
        if (width == dataWidth && height == dataHeight)
            return data;

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;

        // A full-width crop is one contiguous run of rows, so a single copy is enough.
        if (width == dataWidth) {
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        byte[] yuv = data;
        int outputOffset = 0;
        // Otherwise each row is copied separately, moving the source by a full frame row and the
        // destination by the crop width.
        for (int y = 0; y < height; y++, outputOffset += width, inputOffset += dataWidth) {
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
        }
        return matrix;
    }

    @Override
    public final boolean isCropSupported() {
        return true;
    }

    public final Bitmap renderBitmap() {
        int width = this.getWidth();
        int height = this.getHeight();
        int[] pixels = new int[width * height];
        byte[] yuv = this.data;
        int inputOffset = this.top * this.dataWidth + this.left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Multiplying by 65793 (0x010101) repeats the byte in red, green and blue, so 0x80
                // becomes 0xFF808080.
                byte grey = yuv[inputOffset + x];
                // Expand the luminance byte into an opaque grey ARGB pixel
                pixels[outputOffset + x] = 0xFF000000 | (grey & 0xFF) * 65793;
            }
            inputOffset += this.dataWidth;
        }
        // ARGB_8888 matches the packed int pixels, and the stride passed to setPixels equals the
        // crop width.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
