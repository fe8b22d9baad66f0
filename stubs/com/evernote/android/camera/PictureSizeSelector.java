// Stand-in for the maker's camera library (not served by any registry): picks the picture size among the
// supported ones.
package com.evernote.android.camera;

import androidx.annotation.Nullable;

import com.evernote.android.camera.util.SizeSupport;

import java.util.List;

public abstract class PictureSizeSelector {

    /** The largest size with the view's aspect ratio (or else any) that passes the limit. */
    @Nullable
    public SizeSupport select(List<SizeSupport> sizes, int viewWidth, int viewHeight) {
        double ratio = viewWidth > 0 && viewHeight > 0
                ? Math.max(viewWidth, viewHeight) / (double) Math.min(viewWidth, viewHeight) : 0;
        SizeSupport best = null;
        SizeSupport bestAnyRatio = null;
        for (SizeSupport size : sizes) {
            if (!accepts(size)) {
                continue;
            }
            if (bestAnyRatio == null || size.getArea() > bestAnyRatio.getArea()) {
                bestAnyRatio = size;
            }
            double sizeRatio = size.getLongerSide() / (double) size.getShorterSide();
            if (Math.abs(sizeRatio - ratio) < 0.05 && (best == null || size.getArea() > best.getArea())) {
                best = size;
            }
        }
        return best != null ? best : bestAnyRatio;
    }

    protected abstract boolean accepts(SizeSupport size);

    /** Sizes whose longer side is at most the bound. */
    public static final class Bounded extends PictureSizeSelector {
        private final int mMaxSide;

        public Bounded(int maxSide) {
            mMaxSide = maxSide;
        }

        @Override
        protected boolean accepts(SizeSupport size) {
            return size.getLongerSide() <= mMaxSide;
        }
    }

    /** Sizes of at most the given number of pixels. */
    public static final class Limited extends PictureSizeSelector {
        private final int mMaxPixels;

        public Limited(int maxPixels) {
            mMaxPixels = maxPixels;
        }

        @Override
        protected boolean accepts(SizeSupport size) {
            return size.getArea() <= mMaxPixels;
        }
    }
}
