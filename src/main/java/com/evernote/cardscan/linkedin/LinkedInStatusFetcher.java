package com.evernote.cardscan.linkedin;

import android.content.Context;

/**
 * Stand-in for the LinkedIn connection-status look-up: LinkedIn cannot be reached here, so no status
 * is known.
 */
public final class LinkedInStatusFetcher {

    private LinkedInStatusFetcher() {
    }

    public static LinkedInRelationship fetchStatus(Context context, LinkedInApiClient client, String email, String name) {
        return null;
    }
}
