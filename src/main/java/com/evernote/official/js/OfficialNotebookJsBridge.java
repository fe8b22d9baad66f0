/*
 * Receives the page's script calls as JSON strings, turns each into its model with Gson and passes
 * it to the hosting activity. Parsing runs on the thread the web view calls in on. saveNote,
 * setNoteResourceAmount, setNoteResource and showShareDialog then post the activity call through
 * one main-thread Handler, while setShareIconVisibility and hideCloseButton call the activity
 * directly. An argument that fails to parse is logged and that call is dropped.
 */
package com.evernote.official.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.evernote.officialnotebook.model.NoteInfo;
import com.evernote.officialnotebook.model.Resource;
import com.evernote.officialnotebook.model.ResourceAmount;
import com.evernote.officialnotebook.model.ShareIconVisibility;
import com.evernote.officialnotebook.ui.OfficialNotebookWebActivity;
import com.evernote.share.model.ShareInfo;
import com.google.gson.Gson;

import logging.Logger;

/**
 * The official notebook page's "officialNotebook" object: the page's calls (JSON arguments) are
 * handed to the hosting screen on the main thread.
 */
public class OfficialNotebookJsBridge {
    private static final Logger LOGGER = Logger.getLogger(OfficialNotebookJsBridge.class);

    private final OfficialNotebookWebActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public OfficialNotebookJsBridge(OfficialNotebookWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null instead of throwing when the JSON is malformed or does not fit the type, and
     * Gson also gives null for a null argument, so each caller's null check skips the call.
     */
    private <T> T parse(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LOGGER.error("bad argument from page: " + json, e);
            return null;
        }
    }

    /** The note to save: title, notebook and ENML. */
    @JavascriptInterface
    public void saveNote(String json) {
        final NoteInfo noteInfo = parse(json, NoteInfo.class);
        if (noteInfo != null) {
            // Only the activity call is posted; the parsed object is final so the lambda can
            // capture it.
            mainHandler.post(() -> activity.saveNote(noteInfo));
        }
    }

    /** How many resources the note has; the screen then asks for each. */
    @JavascriptInterface
    public void setNoteResourceAmount(String json) {
        final ResourceAmount amount = parse(json, ResourceAmount.class);
        if (amount != null) {
            mainHandler.post(() -> activity.sendNoteResources(amount.resourceAmount));
        }
    }

    /** One of the note's resources. */
    @JavascriptInterface
    public void setNoteResource(String json) {
        final Resource resource = parse(json, Resource.class);
        if (resource != null) {
            mainHandler.post(() -> activity.addResource(resource));
        }
    }

    @JavascriptInterface
    public void showShareDialog(String json) {
        final ShareInfo shareInfo = parse(json, ShareInfo.class);
        if (shareInfo != null) {
            // The page supplies its own share data here, whereas the share button builds a
            // ShareInfo from the web view's current title and address.
            mainHandler.post(() -> activity.showShareDialog2(shareInfo));
        }
    }

    @JavascriptInterface
    public void setShareIconVisibility(String json) {
        // Not posted: the visibility change runs on the thread that delivered the page's call.
        ShareIconVisibility visibility = parse(json, ShareIconVisibility.class);
        if (visibility != null) {
            activity.setShareIconVisible(visibility.visibility);
        }
    }

    @JavascriptInterface
    public void hideCloseButton() {
        // Also called directly, with no argument to parse.
        activity.hideCloseButton();
    }
}
