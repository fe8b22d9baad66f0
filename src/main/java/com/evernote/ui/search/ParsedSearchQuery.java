/*
 * Splits a search string into filter terms and plain words. parse scans the text with one pattern:
 * a term whose prefix names a SearchToken kind becomes a FilterSummary holding its unquoted value.
 * Everything else, including prefixed terms of an unknown kind, is kept as written and joined back
 * with single spaces. load gives the same result as parse.
 */
package com.evernote.ui.search;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A search as its text is written: the filter terms ("notebook:", "tag:" ... with a plain or
 * quoted value) and the words that remain.
 */
public final class ParsedSearchQuery {
    /**
     * Group 1 is the prefix and group 2 its plain or quoted value; the branch after the bar
     * matches a bare word or quoted phrase and leaves both groups null. For example, tag:"to do"
     * milk gives a tag filter of to do and the word milk.
     */
    private static final Pattern TERM = Pattern.compile("(\\w+):(\"[^\"]*\"|\\S+)|(\"[^\"]*\"|\\S+)");

    private final String query;
    private final List<FilterSummary> filters;

    private ParsedSearchQuery(String query, List<FilterSummary> filters) {
        this.query = query;
        this.filters = filters;
    }

    public static ParsedSearchQuery load(Context context, String search) {
        return parse(context, search);
    }

    public static ParsedSearchQuery parse(Context context, String search) {
        List<FilterSummary> filters = new ArrayList<>();
        List<String> words = new ArrayList<>();
        // A null search parses like an empty one: no filters and an empty query.
        Matcher matcher = TERM.matcher(search == null ? "" : search);
        while (matcher.find()) {
            SearchToken.Kind kind = matcher.group(1) == null ? null : kindOf(matcher.group(1));
            if (kind != null) {
                filters.add(new FilterSummary(kind, unquote(matcher.group(2))));
            } else {
                words.add(matcher.group());
            }
        }
        return new ParsedSearchQuery(TextUtils.join(" ", words), filters);
    }

    private static SearchToken.Kind kindOf(String name) {
        for (SearchToken.Kind kind : SearchToken.Kind.values()) {
            if (kind.getLetter().equalsIgnoreCase(name)) {
                return kind;
            }
        }
        return null;
    }

    private static String unquote(String value) {
        return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                ? value.substring(1, value.length() - 1) : value;
    }

    /** The words of the search that are not filters. */
    public String getQuery(Context context) {
        return query;
    }

    public Iterator<FilterSummary> getFilters() {
        return filters.iterator();
    }
}
