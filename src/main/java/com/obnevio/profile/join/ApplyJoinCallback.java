package com.obnevio.profile.join;

/** Told when the user gives up joining, by cancelling one of the join dialogs. */
public interface ApplyJoinCallback {
    void cancelJoin();
}
