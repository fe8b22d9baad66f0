// Stands in for rxbinding-design's RxSnackbar (served only for the support library): dismiss events of a Material Snackbar.
package com.jakewharton.rxbinding2.support.design.widget;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

public final class RxSnackbar {

    private RxSnackbar() {
    }

    /** Emits the dismiss event code each time the snackbar is dismissed. */
    public static Observable<Integer> dismisses(Snackbar view) {
        return Observable.create(emitter -> {
            MainThreadDisposable.verifyMainThread();
            Snackbar.Callback callback = new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(event);
                    }
                }
            };
            view.addCallback(callback);
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.removeCallback(callback);
                }
            });
        });
    }
}
