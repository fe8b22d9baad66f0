/*
 * Turns the bootstrap result pair into a Single of its first element, the account info, or into a
 * failing Single with a NullPointerException when that element is null, so the lookup chain ends
 * in its error consumer.
 */
package app.expunge;

import com.evernote.client.EvernoteSession;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import kotlin.Pair;

final class FirstItemMapper implements Function {
    FirstItemMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        EvernoteSession.AccountInfo accountInfo = (EvernoteSession.AccountInfo) ((Pair) obj).getFirst();
        return accountInfo != null ? io.reactivex.Single.just(accountInfo) : io.reactivex.Single.error(new NullPointerException());
    }
}
