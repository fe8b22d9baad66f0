package com.evernote.ui.landing;

final class RegistrationFragmentSwitchMap {
    /**
     * Maps the enum ordinals from b to the case numbers 1 to 5 used by a switch (the enum is kept as its
     * int value; value n has ordinal n - 1).
     */
    static final int[] SWITCH_MAP = new int[5];

    static {
        // Each entry is guarded so a missing enum constant skips that case instead of failing
        // class loading.
        try {
            SWITCH_MAP[2 - 1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[4 - 1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[3 - 1] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[5 - 1] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[1 - 1] = 5;
        } catch (NoSuchFieldError ignored) {}
    }
}
