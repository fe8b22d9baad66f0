package com.evernote.shared.editor;

import android.net.Uri;

/**
 * The addresses the editor shows a non-image attachment with, served by the app's provider (the
 * same one that serves the attachment's overflow icon): its type icon and the action a tap starts.
 */
public final class ResourceUrls {

    private static final String BASE = "content://com.obnevio.verse.yinxiangprovider/";

    private ResourceUrls() {
    }

    public static String getThumbnailUrl(String mime) {
        return BASE + "mimeicon?mime=" + Uri.encode(mime);
    }

    /** {@code scriptAction}: the tap is handled by the editor's script rather than opened by the app. */
    public static String getDefaultActionUrl(String mime, boolean scriptAction) {
        return BASE + (scriptAction ? "scriptaction" : "openaction") + "?mime=" + Uri.encode(mime);
    }
}
