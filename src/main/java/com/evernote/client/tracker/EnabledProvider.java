package com.evernote.client.tracker;

import androidx.annotation.NonNull;

import io.reactivex.internal.operators.single.q_2;

/**
 * Supplies an asynchronous yes/no on whether analytics tracking is enabled for an account.
 */
public interface EnabledProvider {

    q_2 checkEnabled(@NonNull com.evernote.client.Account account);

}
