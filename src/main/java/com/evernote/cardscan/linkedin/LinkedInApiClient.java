package com.evernote.cardscan.linkedin;

import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.cardscan.LinkedInAuthStore;

import java.util.ArrayList;

/**
 * Stand-in for the LinkedIn API client: LinkedIn sign-in cannot be had here, so there is never a
 * session and every call fails as unavailable.
 */
public class LinkedInApiClient {

    /** The code the calls fail with: the service is unavailable. */
    public static final int ERROR_UNAVAILABLE = 503;

    private final LinkedInAuthStore authStore;

    public LinkedInApiClient(Context context, SharedPreferences preferences, LinkedInAuthStore authStore) {
        this.authStore = authStore;
    }

    /** LinkedIn sign-in can't be had here: there is no authorization page to load. */
    public static String getAuthorizationUrl() {
        return "about:blank";
    }

    public boolean hasSession() {
        return false;
    }

    public void clearSession() {
        authStore.clear();
    }

    public boolean authenticate(String code) throws LinkedInException {
        throw unavailable();
    }

    public LinkedInProfile fetchCurrentProfile() throws LinkedInException {
        throw unavailable();
    }

    public LinkedInProfile fetchProfileById(String id) throws LinkedInException {
        throw unavailable();
    }

    public LinkedInProfile fetchProfileByUrl(String url) throws LinkedInException {
        throw unavailable();
    }

    public LinkedInProfile fetchProfileByQuery(String query) throws LinkedInException {
        throw unavailable();
    }

    public ArrayList<LinkedInProfile> fetchConnections() throws LinkedInException {
        throw unavailable();
    }

    public boolean sendInvitationByEmail(String email, String firstName, String lastName, String message,
            String networkType) throws LinkedInException {
        throw unavailable();
    }

    public boolean sendInvitationById(String profileId, String firstName, String lastName, String message,
            String networkType) throws LinkedInException {
        throw unavailable();
    }

    private static LinkedInException unavailable() {
        return new LinkedInException(ERROR_UNAVAILABLE, "LinkedIn is not available");
    }
}
