package com.evernote.audio;

/** What the player is doing: the title, whether it plays, and position and duration in seconds. */
public final class PlaybackState {
    /** No player: listeners hide and drop out. */
    public static final PlaybackState EMPTY = new PlaybackState(null, false, 0, 0, false);

    public final String title;
    public final boolean playing;
    public final int position;
    public final int duration;
    public final boolean active;

    public PlaybackState(String title, boolean playing, int position, int duration) {
        this(title, playing, position, duration, true);
    }

    private PlaybackState(String title, boolean playing, int position, int duration, boolean active) {
        this.title = title;
        this.playing = playing;
        this.position = position;
        this.duration = duration;
        this.active = active;
    }

    @Override
    public String toString() {
        return "PlaybackState{title=" + title + ", playing=" + playing + ", position=" + position
                + ", duration=" + duration + ", active=" + active + "}";
    }
}
