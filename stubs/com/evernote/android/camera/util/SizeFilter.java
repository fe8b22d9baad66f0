// Stand-in for the maker's camera library (not served by any registry): keeps the sizes with the aspect
// ratio of a reference size.
package com.evernote.android.camera.util;

import java.util.ArrayList;
import java.util.List;

public class SizeFilter {

    private final SizeSupport mReference;

    public SizeFilter(SizeSupport reference) {
        mReference = reference;
    }

    protected boolean accepts(SizeSupport size) {
        return mReference == null || Math.abs(size.getAspectRatio() - mReference.getAspectRatio()) < 0.01;
    }

    public List<SizeSupport> filter(List<SizeSupport> sizes) {
        List<SizeSupport> result = new ArrayList<>();
        for (SizeSupport size : sizes) {
            if (accepts(size)) {
                result.add(size);
            }
        }
        return result;
    }
}
