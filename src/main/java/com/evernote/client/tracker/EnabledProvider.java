/*
 * Contract for an asynchronous check of whether an account may send analytics events.
 */
package com.evernote.client.tracker;

import androidx.annotation.NonNull;

import io.reactivex.Single;

public interface EnabledProvider {

    Single checkEnabled(@NonNull com.evernote.client.Account account);

}
