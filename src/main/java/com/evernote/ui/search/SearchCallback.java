package com.evernote.ui.search;

/** A screen that can open the search for what it lists. */
public interface SearchCallback {
    void openSearch();
}
