// Stands in for rxbinding-appcompat-v7's RxSearchView.queryTextChangeEvents (the current query, then each change or submit).
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.appcompat.widget.SearchView;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

public final class RxSearchView {

    private RxSearchView() {
    }

    public static Observable<SearchViewQueryTextEvent> queryTextChangeEvents(SearchView view) {
        return Observable.create(emitter -> {
            MainThreadDisposable.verifyMainThread();
            emitter.onNext(new SearchViewQueryTextEvent(view, view.getQuery(), false));
            view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new SearchViewQueryTextEvent(view, query, true));
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new SearchViewQueryTextEvent(view, newText, false));
                        return true;
                    }
                    return false;
                }
            });
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.setOnQueryTextListener(null);
                }
            });
        });
    }
}
