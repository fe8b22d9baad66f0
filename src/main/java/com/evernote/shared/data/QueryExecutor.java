/*
 * Wraps one cursor that can be read only once: toList, toSet and count each close it when they
 * finish. A null cursor gives an empty list or a count of 0.
 */
package com.evernote.shared.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reads a query's cursor into values and closes it. */
public final class QueryExecutor {
    private final Cursor cursor;

    private QueryExecutor(Cursor cursor) {
        this.cursor = cursor;
    }

    public static QueryExecutor from(Cursor cursor) {
        return new QueryExecutor(cursor);
    }

    public <T> List<T> toList(Converter<T> converter) {
        List<T> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(converter.convert(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> Set<T> toSet(Converter<T> converter) {
        // Duplicates collapse into one and row order is lost.
        return new HashSet<>(toList(converter));
    }

    public int count() {
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
