package com.evernote.client;

import app.auth.AccountLimitsSource;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;

/**
 * Asks the user store whether an auth token still holds: the token is good when the store returns
 * its user, and a token error comes back as a UserException.
 */
final class AuthTokenVerifier {

    private AccountLimitsSource store;

    AuthTokenVerifier(AccountLimitsSource store) {
        this.store = store;
    }

    AuthTokenVerifier getService() {
        return this;
    }

    void verifyToken(String authToken) throws UserException, SystemException, com.evernote.thrift.TException {
        store.getUser(authToken);
    }

    /** Drops the store; the verifier is not used afterwards. */
    void close() {
        store = null;
    }
}
