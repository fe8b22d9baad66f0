package com.evernote.audio.record;

/** Where a recording stands: none yet (or stopped), running, or paused. */
public enum RecordState {
    IDLE,
    RECORDING,
    PAUSE
}
