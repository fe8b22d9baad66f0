package com.evernote.shared.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A query on one table of a database, built step by step; values always go in as arguments. */
public class QueryBuilder {
    private final String table;
    private String[] columns;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private Uri uri;

    protected QueryBuilder(String table) {
        this.table = table;
    }

    public static QueryBuilder query(String table) {
        return new QueryBuilder(table);
    }

    public static QueryBuilder table(String table) {
        return new QueryBuilder(table);
    }

    public QueryBuilder columns(String... columns) {
        this.columns = columns;
        return this;
    }

    /** Adds a condition (ANDed with the ones before), with ? for its arguments. */
    public QueryBuilder where(String condition) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(condition).append(')');
        return this;
    }

    /** Adds the condition column = value. */
    public QueryBuilder where(String column, String value) {
        return where(column + "=?").args(value);
    }

    public QueryBuilder args(String... values) {
        args.addAll(Arrays.asList(values));
        return this;
    }

    public Cursor execute(SQLiteDatabase db) {
        return db.query(table, columns, selection.length() == 0 ? null : selection.toString(),
                args.isEmpty() ? null : args.toArray(new String[0]), null, null, null);
    }

    public QueryExecutor query(SQLiteDatabase db) {
        return QueryExecutor.from(execute(db));
    }

    /** A query on a content provider's table; run it with query(ContentResolver). */
    public static QueryBuilder from(Uri uri) {
        QueryBuilder builder = new QueryBuilder(null);
        builder.uri = uri;
        return builder;
    }

    public QueryBuilder select(String... columns) {
        return columns(columns);
    }

    public QueryExecutor query(ContentResolver resolver) {
        return QueryExecutor.from(resolver.query(uri, columns, selection.length() == 0 ? null : selection.toString(),
                args.isEmpty() ? null : args.toArray(new String[0]), null));
    }
}
