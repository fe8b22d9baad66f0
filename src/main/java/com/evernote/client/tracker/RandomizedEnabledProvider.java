/*
 * Supplies the enabled check by wrapping an EnabledCheckTask in a Single that runs on the RxJava
 * io scheduler when subscribed. The given Random sets how far apart the task's repeat checks are
 * spread.
 */
package com.evernote.client.tracker;

import androidx.annotation.NonNull;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Single;

import java.util.Random;

public final class RandomizedEnabledProvider implements EnabledProvider {

    final Random random;

    public RandomizedEnabledProvider(Random random) {
        this.random = random;
    }

    @Override
    public final Single checkEnabled(@NonNull final com.evernote.client.Account account) {
        final EnabledCheckTask task = new EnabledCheckTask(this, account);
        return new SingleFromCallable<>(task).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
