/*
 * Sends each tutorial event to the tracker under the category "tutorial", with the event's name as
 * the action.
 */
package com.evernote.messages;

import com.evernote.client.tracker.EventTracker2;

import java.util.Locale;

/** Reports how the user moves through the tutorials. */
public final class TutorialMessages {

    public enum Event {
        TUTORIAL_1_STARTED,
        TUTORIAL_1_CANCELED,
        TUTORIAL_2_STARTED,
        TUTORIAL_2_SKIPPED,
        TUTORIAL_3_STARTED,
        TUTORIAL_3_SKIPPED
    }

    private TutorialMessages() {
    }

    public static void post(Event event) {
        // Locale.US keeps the lowercasing the same on every device locale; for example,
        // TUTORIAL_2_SKIPPED becomes tutorial_2_skipped.
        EventTracker2.trackEvent("tutorial", event.name().toLowerCase(Locale.US), "");
    }
}
