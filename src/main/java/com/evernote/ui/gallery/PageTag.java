package com.evernote.ui.gallery;

/**
 * The tag a gallery page's view carries: the adapter position the page shows.
 */
public class PageTag {
    public int pageIndex;
}
