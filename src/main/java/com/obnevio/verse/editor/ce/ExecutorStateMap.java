package com.obnevio.verse.editor.ce;

final class ExecutorStateMap {
    static final int[] STATE_MAP = new int[coil.decode.d_2.c(4).length];

    static {
        try {
            STATE_MAP[coil.decode.d_2.b(2)] = 1;
        } catch (NoSuchFieldError ignored) { }

        try {
            STATE_MAP[coil.decode.d_2.b(4)] = 2;
        } catch (NoSuchFieldError ignored) { }
    }
}
