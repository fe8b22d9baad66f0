package com.evernote.ui.landing;

final class RegistrationFragmentSwitchMap {
    /**
     * Maps the enum ordinals from b to the case numbers 1 to 5 used by a switch.
     */
    static final int[] SWITCH_MAP = new int[coil.decode.d_2.c(5).length];

    static {
        // Each entry is guarded so a missing enum constant skips that case instead of failing
        // class loading.
        try {
            SWITCH_MAP[coil.decode.d_2.b(2)] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[coil.decode.d_2.b(4)] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[coil.decode.d_2.b(3)] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[coil.decode.d_2.b(5)] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[coil.decode.d_2.b(1)] = 5;
        } catch (NoSuchFieldError ignored) {}
    }
}
