package com.evernote.ui.landing;

final class OrdinalMap {
    static final int[] ordinalMap;

    static {
        // Array sized from the values array, with each entry set by ordinal. NoSuchFieldError is
        // caught so an absent constant leaves its slot at 0.
        ordinalMap = new int[coil.decode.d_2.c(3).length];
        try {
            ordinalMap[coil.decode.d_2.b(2)] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[coil.decode.d_2.b(3)] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[coil.decode.d_2.b(1)] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
