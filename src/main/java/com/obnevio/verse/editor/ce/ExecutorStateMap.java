/*
 * Lookup table that turns JavascriptExecutor's state constants (1 to 4) into submit actions,
 * indexed by state minus 1. State 2 maps to 1 (run now), state 4 maps to 2 (reject), and states 1
 * and 3 keep 0, which means queue.
 */
package com.obnevio.verse.editor.ce;

final class ExecutorStateMap {
    static final int[] STATE_MAP = new int[4];

    static {
        try {
            STATE_MAP[2 - 1] = 1;
        } catch (NoSuchFieldError ignored) { }

        try {
            STATE_MAP[4 - 1] = 2;
        } catch (NoSuchFieldError ignored) { }
    }
}
