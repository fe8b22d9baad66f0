package com.evernote.audio;

/** The service's own listener: once playback is over the service stops itself. */
class ServicePlaybackListener implements AudioPlayerService.PlaybackStateListener {
    private final AudioPlayerService service;

    ServicePlaybackListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public boolean onPlaybackState(PlaybackState state) {
        if (!state.active) {
            service.stopSelf();
            return false;
        }
        return true;
    }
}
