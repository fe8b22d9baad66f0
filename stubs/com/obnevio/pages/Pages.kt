/*
 * Stand-ins for the app's two WebView pages, whose JavaScript is not in the tree and which no WebView of the host runs:
 * the data layer (file:///android_asset/datalayer/index.html) and the editor (file:///android_asset/ce/client-android.html).
 * The host's WebView hands each script the app runs in such a page to its stand-in, which answers through the objects
 * the app registered on that WebView (addJavascriptInterface) as the page would.
 */
package com.obnevio.pages

/** A page's stand-in, one per load of the page in a WebView. */
interface Page {
    /** The app ran [script] in the page; [reply] takes the script's value (JSON text), as evaluateJavascript's callback. */
    fun run(script: String, reply: (String?) -> Unit)

    /** The WebView left the page (it loads another or is destroyed). */
    fun close() {}
}

object Pages {
    /**
     * The stand-in for the page at [url] as a WebView loads it, or null where the tree has none. [bridge] gives the
     * object the app registered under a name on that WebView.
     */
    fun open(url: String, bridge: (String) -> Any?): Page? = when {
        url == DataLayerPage.URL -> DataLayerPage(bridge("Evernote"))
        url == "file:///android_asset/ce/client-android.html" -> EditorPage(bridge)
        else -> null
    }
}
