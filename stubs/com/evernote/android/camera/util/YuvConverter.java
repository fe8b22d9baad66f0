// Stand-in for the maker's camera library (not served by any registry): converts camera preview frames
// (NV21) to RGBA or grayscale bytes.
package com.evernote.android.camera.util;

import android.content.Context;

/**
 * Converts frames on the CPU into one RGBA array, which is reused and overwritten while the frame
 * size stays the same; the stub ignores the context and reports no RenderScript support.
 */
public class YuvConverter {

    protected byte[] mGrayscaleBuffer;
    private byte[] mRgbaBuffer;

    public YuvConverter(Context context) {
    }

    public boolean isRenderScriptSupported() {
        return false;
    }

    public byte[] convertYuvToRgbaByte(byte[] yuv, int width, int height, int previewFormat) {
        int frameSize = width * height;
        if (mRgbaBuffer == null || mRgbaBuffer.length != frameSize * 4) {
            mRgbaBuffer = new byte[frameSize * 4];
        }
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (yuv[j * width + i] & 0xff) - 16);
                int v = (yuv[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (yuv[uvRow + (i & ~1) + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                int out = (j * width + i) * 4;
                mRgbaBuffer[out] = (byte) r;
                mRgbaBuffer[out + 1] = (byte) g;
                mRgbaBuffer[out + 2] = (byte) b;
                mRgbaBuffer[out + 3] = (byte) 0xff;
            }
        }
        return mRgbaBuffer;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value)) >> 10;
    }
}
