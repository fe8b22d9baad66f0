package com.evernote.support.lifecycle;

import io.reactivex.functions.Predicate;

/**
 * Lets every non-null item of a stream through.
 */
public enum StreamFilter implements Predicate<Object> {
    INSTANCE;

    @Override
    public boolean test(Object item) {
        return item != null;
    }
}
