/*
 * Wraps a provider URI in an Observable that queries all its rows and emits them one by one
 * through a Converter. The Observable is cold: each subscription runs its own query on the
 * subscribing thread, and nothing is read before then.
 */
package com.evernote.provider;

import android.database.Cursor;
import android.net.Uri;

import com.evernote.client.Account;
import com.evernote.shared.data.Converter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** All rows under a URI of the app's provider, read on subscription. */
public final class ProviderQuery {

    private final Uri uri;

    private ProviderQuery(Uri uri) {
        this.uri = uri;
    }

    public static ProviderQuery from(Uri uri) {
        return new ProviderQuery(uri);
    }

    /** Emits each row, converted; rows that convert to null are left out. */
    public <T> Observable<T> observe(final Account account, final Converter<T> converter) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                // All columns, no selection and the provider's default order.
                Cursor cursor = account.getProvider().query(uri, null, null, null, null);
                // A null cursor emits no rows and goes straight to completion.
                if (cursor != null) {
                    try {
                        // Disposal is checked before each row, so a disposed subscriber stops the
                        // reading early.
                        while (cursor.moveToNext() && !emitter.isDisposed()) {
                            T value = converter.convert(cursor);
                            if (value != null) {
                                emitter.onNext(value);
                            }
                        }
                    } finally {
                        // Closes the cursor even when the converter throws; RxJava then routes
                        // that exception to onError instead of completion.
                        cursor.close();
                    }
                }
                emitter.onComplete();
            }
        });
    }
}
