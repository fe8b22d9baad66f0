package com.evernote.util.lazy;

/** Holds a value made by create() on the first get() and returns that same value afterwards. */
public abstract class LazyHolder<T> {
    private T value;

    protected abstract T create();

    public synchronized T get() {
        if (value == null) {
            value = create();
        }
        return value;
    }
}
