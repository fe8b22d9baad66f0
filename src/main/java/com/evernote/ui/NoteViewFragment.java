package com.evernote.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger;

/**
 * Shows a note's content in a web view and opens the links and media tapped in it.
 */
public class NoteViewFragment extends EvernoteFragment implements EvernoteWebView.OnScrollListener {

    static final Logger logger = Logger.getLogger(NoteViewFragment.class);

    /** 0 before the view exists, 1 once it does, 2 while the fragment is resumed. */
    int fragmentState;
    EvernoteWebView webView;
    String currentMime;
    String linkUrl;
    Uri currentResourceUri;
    int imagePosition;
    int contextMenuRes;

    /** A note view for the note the intent opens. */
    public static NoteViewFragment newInstance(Intent intent) {
        NoteViewFragment fragment = new NoteViewFragment();
        fragment.applyIntent(intent);
        return fragment;
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    protected String getFragmentName() {
        return "NoteViewFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new EvernoteWebView(inflater.getContext());
        webView.setOnScrollListener(this);
        fragmentState = 1;
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentState = 2;
    }

    @Override
    public void onPause() {
        fragmentState = 1;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        fragmentState = 0;
        webView = null;
        super.onDestroyView();
    }

    /** The note's web view scrolled to (l, t). */
    void onScrollChanged2(int l, int t, int oldl, int oldt) {
        logger.debug("onScrollChanged2 " + t, null);
    }

    void openUrl(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            logger.error("openUrl: nothing opens " + uri, e);
        }
    }

    void openGallery(Uri uri, int position) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.error("openGallery: nothing shows " + uri, e);
        }
    }
}
