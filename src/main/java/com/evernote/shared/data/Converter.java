package com.evernote.shared.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Turns the current row of a cursor into an object. */
public interface Converter<T> {
    @Nullable
    T convert(@NonNull Cursor cursor);
}
