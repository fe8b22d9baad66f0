/*
 * Rx Function that takes a kotlin Pair and returns a Single: the Pair's first item as AccountInfo,
 * or an error Single with NullPointerException when that item is null.
 */
package com.evernote.ui.landing;

import com.evernote.client.EvernoteSession.AccountInfo;

final class UserResultMapper
        implements io.reactivex.functions.Function {
    UserResultMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        AccountInfo first = (AccountInfo) ((kotlin.Pair) obj).getFirst();
        return first != null ? io.reactivex.Single.just(first) : io.reactivex.Single.error(new NullPointerException());
    }
}
