package com.evernote.audio.record;

import com.evernote.audio.RecordingService;

/** The recording screen's side of the recording service: it is told the microphone's level as it records. */
public interface RecordingEngine extends RecordingService.RecordingCallback {

    /** The highest amplitude the microphone took since the last call. */
    void updateAmplitude(double amplitude);
}
