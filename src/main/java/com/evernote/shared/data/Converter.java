package com.evernote.shared.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Turns the current row of a cursor into an object. */
public interface Converter<T> {
    /** The first column as a string. */
    Converter<String> STRING = cursor -> cursor.getString(0);

    /** The first column as a long. */
    Converter<Long> LONG = cursor -> cursor.getLong(0);

    @Nullable
    T convert(@NonNull Cursor cursor);
}
