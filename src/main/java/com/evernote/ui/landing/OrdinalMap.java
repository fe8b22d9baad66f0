package com.evernote.ui.landing;

/** Switch map over an enum kept as its int value (value n has ordinal n - 1). */
final class OrdinalMap {
    static final int[] ordinalMap;

    static {
        // Array sized from the values array, with each entry set by ordinal. NoSuchFieldError is
        // caught so an absent constant leaves its slot at 0.
        ordinalMap = new int[3];
        try {
            ordinalMap[2 - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[3 - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[1 - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
