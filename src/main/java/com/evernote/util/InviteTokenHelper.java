package com.evernote.util;

import com.evernote.PreferenceUtil;

/**
 * Keeps note of the message invite whose link was last handled, so an invite that has been claimed
 * or turned down is known as done.
 */
public final class InviteTokenHelper {
    private static final String LAST_HANDLED_INVITE_TOKEN = "LAST_HANDLED_INVITE_TOKEN";

    private InviteTokenHelper() {
    }

    /** Records the invite token as handled. */
    public static void onInviteHandled(String inviteToken) {
        PreferenceUtil.getPreferences().edit().putString(LAST_HANDLED_INVITE_TOKEN, inviteToken).apply();
    }
}
