package com.evernote.cardscan;

import android.net.Uri;

import com.evernote.Evernote;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** Opens the content of an image uri for reading (the card image the scanning screen shows). */
class UriTask implements Callable<InputStream> {

    private final Uri uri;

    UriTask(Uri uri) {
        this.uri = uri;
    }

    @Override
    public InputStream call() throws Exception {
        InputStream in = Evernote.getAppContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("cannot open " + uri);
        }
        return in;
    }
}
