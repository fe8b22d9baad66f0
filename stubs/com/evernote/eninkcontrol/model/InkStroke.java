// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// one page of ink the editor stores (its strokes file): the resource it is kept as, its mime type and hash.
package com.evernote.eninkcontrol.model;

import android.net.Uri;

public class InkStroke {
    public final String path;
    public final Uri uri;
    public final String mime;
    public final byte[] hash;

    public InkStroke(String path, Uri uri, String mime, byte[] hash) {
        this.path = path;
        this.uri = uri;
        this.mime = mime;
        this.hash = hash;
    }
}
