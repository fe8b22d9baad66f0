/*
 * Learns the largest bitmap the GPU can draw: a hardware-layered view reads the canvas's maximum
 * bitmap width and height on an accelerated draw, keeps them in static fields, saves them to the
 * "gpu" shared preferences and hides itself. restoreSize reloads saved values so later views hide
 * at once. The static getters return the known size, or 2048 per dimension while it is unknown.
 */
package com.evernote.android.bitmap.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.evernote.android.bitmap.BitmapSize;
import com.evernote.shared.base.core.logging.Logger2;

public class GpuSizeView extends View {

    private static BitmapSize cachedSize;

    private static int width;
    private static int height;

    public GpuSizeView(Context context) {
        super(context);
        initView();
    }

    public static int getMaxHeight() {
        if (isGpuSizeKnown()) {
            return height;
        } else {
            return 2048;
        }
    }

    public static BitmapSize getMaxSize() {
        if (cachedSize != null) {
            return cachedSize;
        } else {
            // Without a cached size both dimensions fall back to 2048, unless the static fields
            // already hold a known pair.
            return new BitmapSize(isGpuSizeKnown() ? width : 2048, isGpuSizeKnown() ? height : 2048);
        }
    }

    public static int getMaxWidth() {
        if (isGpuSizeKnown()) {
            return width;
        } else {
            return 2048;
        }
    }

    public static boolean isGpuSizeKnown() {
        // A size is known only when both dimensions are positive and neither is 0x7FFE; 4096x4096
        // counts as known, while the 0 read from empty preferences does not.
        return 0 < width && width != 0x7FFE && 0 < height && height != 0x7FFE;
    }

    private static void logSize(boolean restored, BitmapSize size) {
        Logger2.logFormatted("GPU size %s, is %s", restored ? "restored" : "", size);
    }

    public static void restoreSize(Context context) {
        // The preference read happens only while the size is unknown, and the stored values
        // replace the statics even if they are still unknown.
        if (!isGpuSizeKnown()) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("gpu", 0);
            width = sharedPreferences.getInt("width", 0);
            height = sharedPreferences.getInt("height", 0);
            if (isGpuSizeKnown()) {
                cachedSize = new BitmapSize(width, height);
                logSize(true, cachedSize);
                return;
            }
        }
        return;
    }

    protected void initView() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (isGpuSizeKnown()) {
            setVisibility(View.GONE);
        }
    }


    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) {
            width = canvas.getMaximumBitmapWidth();
            height = canvas.getMaximumBitmapHeight();
            // An unknown reading keeps the view visible, so a later draw can try again.
            if (!isGpuSizeKnown()) {
                return;
            }
            cachedSize = new BitmapSize(width, height);
            logSize(false, cachedSize);
            getContext().getSharedPreferences("gpu", Context.MODE_PRIVATE).edit().putInt("width", width).putInt("height", height).apply();
            setVisibility(View.GONE);
            return;
        }
        Logger2.logWarning("Not hardware accelerated");
    }

    public GpuSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GpuSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
