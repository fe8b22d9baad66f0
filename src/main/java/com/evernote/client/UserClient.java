package com.evernote.client;

import androidx.annotation.Nullable;

import billing.User;

/**
 * The user store calls made for one account's session: reading the user and asking for the email
 * verification link.
 */
public class UserClient {

    private final AuthSession session;

    UserClient(AuthSession session) {
        this.session = session;
    }

    /**
     * The user last read by the open session of this user id, without calling the service; null when
     * no session is open or it read no user yet.
     */
    @Nullable
    public static User getCachedUser(int userId) {
        AuthSession session = EvernoteService.getOpenSession(userId);
        return session == null ? null : session.getCachedUser();
    }

    /** Reads the user from the service. */
    public User refreshUser() throws Exception {
        return session.refreshUser();
    }

    /** Asks the service to send the user a link that verifies their email address. */
    public void sendVerificationEmail() throws Exception {
        session.sendVerificationEmail();
    }
}
