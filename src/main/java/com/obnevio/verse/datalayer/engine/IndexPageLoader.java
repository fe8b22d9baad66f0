/*
 * Runnable that asks a DataLayerEngine to set up its WebView, with the given context, on the
 * bundled datalayer index page.
 */
package com.obnevio.verse.datalayer.engine;

import android.content.Context;

public final class IndexPageLoader implements Runnable {

    public final DataLayerEngine engine;

    public final Context context;

    /**
     * The android_asset path is served from the app's assets folder.
     */
    public final String url = "file:///android_asset/datalayer/index.html";

    public IndexPageLoader(DataLayerEngine dataLayerEngine, Context context) {
        this.engine = dataLayerEngine;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.engine.initWebView(this.context, this.url);
    }
}
