/*
 * TimedState flag built with 1000 whose onTimeout sets the value back to false.
 */
package com.obnevio.verse.editor.ce;

import timing.TimedState;

final class ScrollFlagTimer extends TimedState<Boolean> {
    ScrollFlagTimer() {
        super(1000L);
    }

    @Override // timing.TimedState
    protected final synchronized void onTimeout() {
        setValue(false);
    }
}
