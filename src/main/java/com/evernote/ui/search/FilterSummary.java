package com.evernote.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The filter a search is narrowed by, shown as a summary line above the results. */
public class FilterSummary {
    /** The category of a summary that holds one search token. */
    public static final int CATEGORY_TOKEN = 2;

    private final SearchToken token;

    public FilterSummary(SearchToken.Kind kind, String label) {
        this.token = new SearchToken(kind, label);
    }

    /** A summary of several filters, shown as its text alone. */
    public FilterSummary(String label) {
        this(null, label);
    }

    public int getCategory() {
        return CATEGORY_TOKEN;
    }

    public Object getToken() {
        return token;
    }

    public SearchToken getFilter() {
        return token;
    }

    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(token.getLabel(context));
        return view;
    }
}
