package com.evernote.provider;

import android.net.Uri;

import com.evernote.client.Account;
import com.evernote.shared.data.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

/** A query on the app's provider, put together with a {@link Builder}; values go in as parameters. */
public final class DbQuery {

    private DbQuery() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Uri uri;
        private String[] projection;
        private final StringBuilder selection = new StringBuilder();
        private final List<String> args = new ArrayList<>();
        private String sortOrder;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setProjection(String... projection) {
            this.projection = projection;
            return this;
        }

        /** Adds {@code column=value} to the selection (AND with what is there). */
        public Builder whereEquals(String column, String value) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(column).append("=?");
            args.add(value);
            return this;
        }

        public Builder setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        /** Runs the query for the account. */
        public QueryExecutor query(Account account) {
            return QueryExecutor.from(account.getProvider().query(uri, projection,
                    selection.length() == 0 ? null : selection.toString(),
                    args.isEmpty() ? null : args.toArray(new String[0]), sortOrder));
        }
    }
}
