// Stand-in for the maker's document scanning library (not served by any registry): reads the locate
// flags that the quad detection reports with each preview frame.
package com.evernote.android.pagecam;

public final class FlashUtils {
    /** The locate flag set when the detector found a flash reflection (glare) on the page. */
    public static final int LOCATE_FEATURE_FLASH = 1;

    private FlashUtils() {
    }

    public static boolean isFlashSetLocateFeatures(int flags) {
        return (flags & LOCATE_FEATURE_FLASH) != 0;
    }
}
