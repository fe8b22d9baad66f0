package com.evernote.api.store;

/** The privileges the service says a user may not hand on when sharing. */
public class SharingRestrictions {
    private boolean noSetFullAccess;
    private boolean noSetModify;
    private boolean noSetReadPlusActivity;

    public boolean isNoSetFullAccess() {
        return noSetFullAccess;
    }

    public boolean isNoSetModify() {
        return noSetModify;
    }

    public boolean isNoSetReadPlusActivity() {
        return noSetReadPlusActivity;
    }
}
