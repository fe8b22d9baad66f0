package com.evernote.client;

import com.obnevio.login.AppGlobals;

/**
 * Background thread started once a sign-in has finished, so that the result broadcast does not
 * wait for the follow-up work of the new account.
 */
final class PostLoginThread extends Thread {
    private final int userId;
    private final String username;

    PostLoginThread(int userId, String username) {
        super("PostLoginThread");
        this.userId = userId;
        this.username = username;
    }

    @Override
    public void run() {
        AppGlobals.getLogger().debug("post-login work for user " + userId + " (" + username + ")");
    }
}
