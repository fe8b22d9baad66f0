package com.evernote.client;

import billing.User;

/**
 * What starting a session gave: the session and its user, or the error message and the server's
 * parameter when it failed.
 */
final class InitSessionResult {
    private final AuthSession session;
    private final User user;
    private final String errorMessage;
    private final String parameter;

    InitSessionResult(AuthSession session, User user, String errorMessage, String parameter) {
        this.session = session;
        this.user = user;
        this.errorMessage = errorMessage;
        this.parameter = parameter;
    }

    AuthSession getSession() {
        return session;
    }

    User getUser() {
        return user;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    String getParameter() {
        return parameter;
    }
}
