// Stand-in for the maker's camera library (not served by any registry): keeps the sizes whose pixel count
// lies in a range.
package com.evernote.android.camera.util;

public class SizeRangeFilter extends SizeFilter {

    private final int mMinPixels;
    private final int mMaxPixels;

    public SizeRangeFilter(int minPixels, int maxPixels) {
        super(null);
        mMinPixels = minPixels;
        mMaxPixels = maxPixels;
    }

    @Override
    protected boolean accepts(SizeSupport size) {
        return size.getArea() >= mMinPixels && size.getArea() <= mMaxPixels;
    }
}
