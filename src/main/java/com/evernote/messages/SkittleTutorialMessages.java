package com.evernote.messages;

import android.content.Context;

import com.obnevio.login.AppGlobals;

/** The prompts that introduce the new-note button, and how far the user got through them. */
public final class SkittleTutorialMessages {

    public enum MessageType {
        SKITTLE_INTRODUCTION_SHOWN,
        COMPLETED
    }

    /** The first prompt waits for the list to settle; later ones show sooner. */
    private static final long FIRST_PROMPT_DELAY_MS = 1500L;
    private static final long PROMPT_DELAY_MS = 500L;

    private SkittleTutorialMessages() {
    }

    public static long getPromptDelay(boolean first) {
        return first ? FIRST_PROMPT_DELAY_MS : PROMPT_DELAY_MS;
    }

    /** Records that the user reached the message; with {@code done} the introduction is over. */
    public static void setReached(MessageType type, boolean done) {
        AppGlobals.getAppContext().getSharedPreferences("skittle_tutorial", Context.MODE_PRIVATE).edit()
                .putBoolean(type.name(), true).putBoolean("done", done).apply();
    }
}
