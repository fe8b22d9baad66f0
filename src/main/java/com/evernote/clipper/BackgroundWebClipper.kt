/*
 * Injects JavaScript libraries into an EnWebView and takes the page's callbacks during a clip.
 * loadJavascriptLib looks up a library in the caches first, then in an override folder in internal
 * storage, then in the bundled assets. readScript wraps the source in a javascript: URL that adds
 * a script element, and the load is posted to the handler thread. Page code then calls
 * JSClipInterface, which moves state through ClipState and wakes threads waiting on stateLock. It
 * also schedules ClipWorker, posts PaymentManager and queues fetches on ResourceLoader.
 */
package com.evernote.clipper

import android.content.Context
import android.os.Handler
import android.webkit.JavascriptInterface
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.helper.BaseJsInterface
import com.evernote.ui.util.EnWebView
import org.json.JSONArray
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.SoftReference
import java.util.HashMap
import java.util.HashSet

class BackgroundWebClipper(context: Context, handler: Handler) {

    companion object {

        /**
         * Shared by every instance. getImageSites sends it to the page, currently as ["xkcd.com"].
         */
        protected val imageSites = HashSet<String>()

        init {
            imageSites.add("xkcd.com")
        }

        /**
         * Values are soft references, so the garbage collector may clear them under memory
         * pressure; findCachedScript treats a cleared entry as a miss.
         */
        private val scriptCache = HashMap<String, SoftReference<String>>()

        internal val logger = Logger2(BackgroundWebClipper::class.java.simpleName, null)
    }

    protected var scriptBuffer: StringBuilder? = null

    protected var clipBuffer: StringBuilder? = null

    protected var webView: EnWebView? = null

    /**
     * getResource nothing; clipDone subtracts this from the current time to log elapsed
     * milliseconds.
     */
    protected var clipStartTime: Long = 0

    /**
     * Asset names read successfully by this instance; a name here makes loadJavascriptLib skip the
     * assets branch.
     */
    protected val loadedLibs = HashSet<String>()

    /**
     * Wrapped javascript: URL per asset name, checked before scriptCache.
     */
    protected val libSources = HashMap<String, String>()

    protected val appContext: Context

    protected val stateLock = Any()
    /**
     * Written by the JavaScript interface callbacks; after each terminal value they call notifyAll
     * on stateLock to wake waiters.
     */
    protected var state = ClipState.STATE_UNKNOWN

    /**
     * Dereferenced with !! in clipDone, articleReady and getImageSites, so it must be set before
     * the page calls them.
     */
    protected var clipRequest: PayType? = null

    protected var pageUrl: String? = null

    private val scriptDir: File
    private val scriptPrefix: String
    private val scriptSuffix: String

    protected val handler: Handler
    protected val resourceLoader: ResourceLoader

    protected var scriptNames = arrayOf(
        "PageInfo.js",
        "platform.js",
        "jquery-1.7.2.min.js",
        "makeJQueryAvailableForClearly.js",
        "detect.js",
        "GlobalUtils.js",
        "init.js",
        "html_serializer.js",
        "next.js")

    init {
        // Keeps the application context, so the clipper holds no reference to the shorter-lived
        // context passed in; assets are opened through it.
        appContext = context.applicationContext
        this.handler = handler

        resourceLoader = ResourceLoader()

        ClipperInit.initialize()

        // The prefix opens a javascript: URL that creates a script element and starts a
        // single-quoted string for its text; readScript escapes the source to fit inside that
        // string.
        val buf = StringBuilder()
        buf.append("javascript:")
        buf.append("(function() { ")
        buf.append("var script=document.createElement('script');")
        buf.append("script.type='text/javascript';")
        buf.append("script.text='")
        scriptPrefix = buf.toString() // add jscript after this

        // The suffix closes the string, appends the element to document.head and reports "success"
        // through the page's JSBridge.log.
        buf.setLength(0)
        buf.append("';")
        buf.append("document.head.appendChild(script);")
        buf.append("JSBridge.log(\"success\");")
        buf.append("})();")
        scriptSuffix = buf.toString()

        val internalFilesDir = context.filesDir
        // Files placed in files/javascript override assets of the same name.
        scriptDir = File(internalFilesDir, "javascript")
    }

    /**
     * Looks in per-instance libSources first, then in the shared soft cache; returns null when
     * both miss or the soft reference was cleared.
     */
    private fun findCachedScript(asset: String): String? {
        var scriptMatch = libSources[asset]
        if (scriptMatch != null) {
            return scriptMatch
        }

        val s = scriptCache[asset]
        if (s != null) {
            scriptMatch = s.get()
            if (scriptMatch != null) {
                return scriptMatch
            }
        }

        return null
    }

    private fun readScript(inputStream: InputStream, buf: StringBuilder): String {

        val inputReader = InputStreamReader(inputStream)
        val reader = BufferedReader(inputReader, 8192)
        do {
            var actLine = reader.readLine()
            if (actLine == null) break
            actLine = actLine.trim()
            if (actLine.startsWith("//")) {
                continue
            }
            val commentPos = actLine.indexOf("// ")
            if (commentPos > -1) {
                actLine = actLine.substring(0, commentPos)
            }
            // Backslashes must be doubled before quotes are escaped; otherwise the backslashes
            // added for quotes would be doubled too.
            actLine = actLine.replace("\\", "\\\\")
            actLine = actLine.replace("'", "\\'")
            buf.append(actLine)
        } while (true)

        // Anything already in buf ends up inside the script, so buf must be empty on entry.
        buf.insert(0, scriptPrefix) // add lib script prefix
        buf.append(scriptSuffix) // add lib script suffix
        val script = buf.toString()
        // Returns without waiting for the load; if webView is null when the runnable runs, nothing
        // is loaded.
        handler.post(Runnable {
            val view = webView ?: return@Runnable
            view.loadUrl(script)
        })
        return script
    }

    /**
     * Returns true on a cache hit or a successful read, and false when no source could be read. An
     * already loaded lib is only logged, then the lookup continues.
     */
    protected fun loadJavascriptLib(asset: String, scriptBuf: StringBuilder): Boolean {
        var inputStream: InputStream? = null

        if (loadedLibs.contains(asset)) {
            logger.error("loadJavascriptLib lib=$asset already loaded", null)
        }

        var script = findCachedScript(asset)
        if (script != null) {
            logger.error("Script was cached, so no need to load again", null)
            val cachedScript: String = script
            handler.post(Runnable {
                val view = webView ?: return@Runnable
                view.loadUrl(cachedScript)
            })
            return true
        }

        // If reading the override file throws, the error is logged and control falls through to
        // the bundled asset.
        val updateDirFile = File(scriptDir, asset)
        if (updateDirFile.exists()) {
            logger.error("loading lib=$asset from updated path", null)
            try {
                inputStream = FileInputStream(updateDirFile)
                script = readScript(inputStream, scriptBuf)
                loadedLibs.add(asset)
                libSources[asset] = script
                return true
            } catch (e: Exception) {
                logger.error("Error loading javascript lib=$asset", e)
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        logger.error("Error closing input stream", e)
                    }

                }
            }
        }

        // Skipped when the asset is already in loadedLibs, so a failed override read for a loaded
        // lib returns false.
        if (!loadedLibs.contains(asset)) {
            logger.error("loadJavascriptLib=$asset", null)

            script = findCachedScript(asset)
            if (script != null) {
                logger.error("Script was cached, so no need to load again", null)

                handler.post(AlipayTask(this, script))
                return true
            }
            try {
                inputStream = appContext.assets.open(asset)
                script = readScript(inputStream, scriptBuf)
                loadedLibs.add(asset)
                libSources[asset] = script
                return true
            } catch (e: Exception) {
                logger.error("Error loading javascript lib=$asset", e)
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        logger.error("Error closing input stream", e)
                    }

                }
            }
        }

        return false
    }

    /**
     * Starts as STATE_UNKNOWN; articleReady acts only in STATE_STARTED, and the clip callbacks set
     * SUCCESSFUL or FAILED.
     */
    enum class ClipState {
        STATE_UNKNOWN,
        STATE_STARTED,
        STATE_SUCCESSFUL,
        STATE_FAILED
    }

    inner class JSBridge : BaseJsInterface() {

        @JavascriptInterface
        fun log(msg: String) {
            logger.error(msg, null)
        }
    }

    inner class JSClipInterface : BaseJsInterface() {
        protected var responsePrefix = "javascript:(function() { JSBridge.log(\"response javascript running\");Browser.handleResourceResponse({href: \""
        protected var responseMiddle = "\", responseText: \""
        protected var responseSuffix = "\"});" + "JSBridge.log(\"response javascript running end\");})();"

        @JavascriptInterface
        fun clipDone(result: String) {
            logger.error("clipDone() " + clipRequest!!.clipSource, null)

            if (!clipRequest!!.isValidEnml(result)) {
                logger.warn("Clip content ENML not good enough", null)
                clipFailed()
                return
            }

            try {
                clipRequest!!.cleanUp()
            } catch (e: Exception) {
                logger.error("Failed to clean up: " + clipRequest, e)
            }

            logger.error("clipDone() in === " + (System.currentTimeMillis() - clipStartTime) +
                    "ms ==== " + clipRequest!!.clipSource, null)

            // Set before recording; an IOException in the block below downgrades it to
            // STATE_FAILED.
            state = ClipState.STATE_SUCCESSFUL
            try {
                try {

                    if (QaClickListener.shouldRecord(clipRequest)) {
                        QaClickListener.recordClip(result)
                    }

                    val content = clipRequest!!.content
                    throw NullPointerException()
                } catch (e: IOException) {
                    BackgroundWebClipper.logger.error("Failed to write to file after clip done", e)
                    state = ClipState.STATE_FAILED
                }
            } finally {
                // In finally, so waiters on stateLock wake whether or not the inner block throws.
                synchronized(stateLock) { (stateLock as Object).notifyAll() }
            }
        }

        @JavascriptInterface
        fun clipFailed() {
            logger.error("clipFailed() =================================", null)
            state = ClipState.STATE_FAILED

            synchronized(stateLock) { (stateLock as Object).notifyAll() }
        }

        @JavascriptInterface
        fun domReady(url: String, pageUrl: String) {
            logger.error("domReady for url$url", null)

            handler.postDelayed(Runnable {
                this@BackgroundWebClipper.pageUrl = pageUrl
                ClipWorker(this@BackgroundWebClipper).start()
            }, 10000)
        }

        @JavascriptInterface
        fun articleReady(url: String) {
            logger.error("articleReady url=$url ================ ", null)
            if (state == ClipState.STATE_STARTED) {
                // True only for FULL_PAGE or LOCAL; for example, type FULL_PAGE gives true.
                val isFullPage = PayType.ClipMode.FULL_PAGE == clipRequest!!.type ||
                        PayType.ClipMode.LOCAL == clipRequest!!.type
                handler.post(PaymentManager(this@BackgroundWebClipper, isFullPage))
            }
        }

        @JavascriptInterface
        fun getImageSites(): String {
            logger.error("getImageSites() " + clipRequest!!.clipSource, null)
            val imageSitesArray = JSONArray()
            for (site in imageSites) {
                imageSitesArray.put(site)
            }
            return imageSitesArray.toString()
        }

        @JavascriptInterface
        fun getResource(href: String) {
            logger.error("getResource=$href", null)
            val loader = resourceLoader
            val callback = object : ResourceLoader.ResourceCallback() {}
            // queue the request; start a new worker while fewer than two run, else wake one
            synchronized(loader.lock) {
                loader.requests.addLast(loader.Request(href, callback))
                // The new thread is added to workers only after start, inside the lock, so the
                // count check stays consistent for concurrent callers.
                if (loader.workers.size < 2) {
                    val thread: Thread = loader.Worker(null)
                    thread.start()
                    loader.workers.add(thread)
                } else {
                    (loader.lock as Object).notify()
                }
            }
        }
    }

}
