/*
 * A single shared account meaning that nobody is active: its user info is NoOpAccountInfo.NO_OP
 * and invalidate() does nothing.
 */
package com.evernote.client;

import androidx.annotation.NonNull;

final class NoAccount extends Account {

    public static final NoAccount NONE = new NoAccount();

    private NoAccount() {}

    @Override
    @NonNull
    protected final AccountInfo createUser() {
        return NoOpAccountInfo.NO_OP;
    }

    @Override
    public final void invalidate() {}
}
