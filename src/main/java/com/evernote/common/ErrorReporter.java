package com.evernote.common;

import com.evernote.ui.BetterFragment;

/**
 * Dialog ids come in blocks of 75: a fragment's getDialogId() is the first id of its block, and
 * every dialog it builds has an id inside the block.
 */
public final class ErrorReporter {

    private static final int CATEGORY_SIZE = 75;

    private ErrorReporter() {
    }

    public static boolean isInCategory(int dialogId, int category) {
        return dialogId >= category && dialogId < category + CATEGORY_SIZE;
    }

    public static boolean isOwnedBy(int dialogId, BetterFragment<?> fragment) {
        return isInCategory(dialogId, fragment.getDialogId());
    }

    public static boolean isOwnedBy(int dialogId, com.evernote.ui.landing.base.BetterFragment<?> fragment) {
        return isInCategory(dialogId, fragment.getDialogId());
    }
}
