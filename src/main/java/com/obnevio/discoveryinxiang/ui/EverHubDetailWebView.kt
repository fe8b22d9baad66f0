/*
 * An article-detail WebView that renders with a wide viewport, JavaScript and dark mode, can
 * stitch the whole page into one bitmap, and trims the text-selection menu to share and copy.
 * Capture starts in captureContent, which saves the scroll offset and finds the crop band either
 * from a fixed rule or from the page's getNoteContentBounding script. It then hands off to
 * captureScrollingBitmap, which scrolls one screen per posted step into a tall canvas, crops and
 * compresses the result, calls back and restores the scroll. Selection menus pass through
 * hookActionMenu, whose listeners read the selection by script and either open the share card for
 * the note from setNoteInfo or copy the text.
 */
package com.obnevio.discoveryinxiang.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.ActionMode
import android.view.MenuItem
import android.content.ClipData
import android.content.ClipboardManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import com.obnevio.discoveryinxiang.EverHubShareCardActivity
import org.json.JSONArray
import org.json.JSONObject
import android.webkit.WebView
import com.evernote.util.DeviceUtil as DeviceUtils
import app.props.AppConfig
import com.obnevio.discoveryinxiang.model.NoteFeedsItem
import com.obnevio.discoveryinxiang.util.DiscoveryTracker
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper
import com.obnevio.verse.R

class EverHubDetailWebView : WebView {

    /**
     * When true, captureContent cuts a fixed band from the top instead of asking the page for its
     * content bounds.
     */
    private var fixedHeight: Boolean = false
    /**
     * Written by captureContent and read by restoreScrollY once the capture's own scrolling is
     * done.
     */
    private var savedScrollY: Int = 0
    private var noteInfo: NoteFeedsItem? = null
    /**
     * Makes the panel-shown event fire once per note: hookActionMenu clears it and setNoteInfo
     * sets it again.
     */
    private var pendingSelectEvent: Boolean = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        settings?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            textZoom = 100
            javaScriptEnabled = true
            domStorageEnabled = true
            blockNetworkImage = false

            if (Build.VERSION.SDK_INT >= 29) {
                setForceDarkAllowed(true)
                // On API 29 and up the page is forced dark while the device is in dark mode, and
                // otherwise left to the automatic rule.
                forceDark = if (DeviceUtils.isDarkMode()) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_AUTO
            }

            with(settings) {
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许 HTTPS 页面加载 HTTP 资源
            }
            // The user agent becomes the platform default followed by a fixed tag and the app's
            // build revision.
            context?.let {
                userAgentString = "${WebSettings.getDefaultUserAgent(it)} YXBJ Android New/${
                AppConfig.getInstance(it).getBuildInfo(AppConfig.BuildInfoKey.REVISION)}"
            }
        }
    }

    /**
     * Scrolls to the top before capturing and restores the earlier scroll position when capture
     * finishes. With fixedHeight the JavaScript bounds lookup is skipped and a band from 0 to 2500,
     * or to the content bottom when shorter, is cut.
     */
    fun captureContent(block: (Bitmap?) -> Unit) {
        // Saved before any scrolling so the reader returns to the same place after capture.
        savedScrollY = scrollY

        post { scrollTo(scrollX, 0) }

        if (fixedHeight) {
            captureScrollingBitmap(0.0, minOf(2500.0, scaledContentHeight().toDouble()), block)
        } else {
            // The page script reports the content box, and BoundsValueCallback turns it into
            // device pixels before the band is cut.
            val mValueCallback = BoundsValueCallback(this) { top, height -> captureScrollingBitmap(top, height, block) }
            evaluateJavascript("javascript:getNoteContentBounding()",mValueCallback)
        }
    }

    /**
     * Draws the currently visible area through the drawing cache and cuts a bitmap of the measured
     * size; the cache is switched off and destroyed afterwards.
     */
    fun captureViewBitmap(): Bitmap? {
        isDrawingCacheEnabled = true
        buildDrawingCache()

        return Bitmap.createBitmap(drawingCache, 0, 0, measuredWidth, measuredHeight).apply {
            isDrawingCacheEnabled = false
            destroyDrawingCache()
        }
    }

    fun setFixedHeight(isFixed: Boolean) {
        fixedHeight = isFixed
    }

    fun restoreScrollY() {
        scrollTo(scrollX, savedScrollY)
    }

    /**
     * contentHeight is in CSS pixels, so it is multiplied by the zoom scale; for example, 1500 at
     * scale 2.0 gives 3000.
     */
    private fun scaledContentHeight(): Int = (contentHeight * scale).toInt()

    fun setNoteInfo(noteInfo: NoteFeedsItem?) {
        this.noteInfo = noteInfo
        pendingSelectEvent = true
    }

    /**
     * Both overloads pass the new mode through hookActionMenu, so the menu is filtered whichever
     * one the system calls; a null mode is ignored there.
     */
    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        return super.startActionMode(callback, type).apply {
            hookActionMenu(this)
        }
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        return super.startActionMode(callback).apply {
            hookActionMenu(this)
        }
    }

    /**
     * Fills a canvas as tall as the content, one screen per step. Example with content 2500 and
     * view 1000: step one draws scroll 0 at 0; step two draws scroll 1000 at 1000; step three
     * scrolls by 500 to the end, keeps the bottom 500 rows and draws them at 2000.
     */
    private fun captureScrollingBitmap(top: Double, height: Double, callback: (Bitmap?) -> Unit) {
        val contentHeight = scaledContentHeight()
        val totalBitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.ARGB_8888)
        val totalCanvas = Canvas(totalBitmap)

        var capturedHeight = 0
        var screenCount = 0

        // Each step is its own posted runnable that re-posts itself until the canvas is full, so
        // the main thread is never held for the whole page.
        post(object : Runnable {
            override fun run() {
                // Full screens are taken while the captured height is below the last scroll
                // offset; the remainder comes from one final screen.
                val scrollRange = contentHeight - getHeight()
                if (capturedHeight < scrollRange) {
                    scrollTo(0, getHeight() * screenCount)
                    ++screenCount

                    val bitmap = captureViewBitmap()
                    totalCanvas.drawBitmap(bitmap!!, 0f, capturedHeight.toFloat(), null)
                    capturedHeight += getHeight()
                } else {
                    // 一屏以内的单独做处理
                    if (screenCount == 0) {
                        // When the content fits in the view, only the top contentHeight rows of a
                        // single capture are kept.
                        val bitmap = captureViewBitmap()!!
                        val b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, contentHeight)
                        totalCanvas.drawBitmap(b!!, 0f, 0f, null)
                        capturedHeight += contentHeight
                    } else {
                        // 最后往上滑到不能滑动的屏幕，截图并取得新的区域，和前面的画布拼合起来
                        scrollBy(0, contentHeight - capturedHeight)
                        val lastScreenBitmap = captureViewBitmap()!!
                        // The final screen sits at the page bottom, so the missing strip is its
                        // bottom rows, starting at the view height minus the remaining height.
                        val b = Bitmap.createBitmap(
                            lastScreenBitmap,
                            0,
                            getHeight() - (contentHeight - capturedHeight),
                            lastScreenBitmap.width,
                            contentHeight - capturedHeight
                        )
                        totalCanvas.drawBitmap(b!!, 0f, capturedHeight.toFloat(), null)
                        // This brings capturedHeight to exactly contentHeight, which ends the loop
                        // at the check below.
                        capturedHeight += contentHeight - capturedHeight
                    }
                }

                if (capturedHeight == contentHeight) {
                    // The band from top with the given height is cut from the full canvas, then
                    // compressed by IntentBitmapHelper using that height.
                    val finalBitmap = Bitmap.createBitmap(totalBitmap!!, 0, top.toInt(), totalBitmap.width, height.toInt())?.let {
                        IntentBitmapHelper.compressBitmap(it, context, height.toInt())
                    }
                    callback(
                        finalBitmap
                    )
                    restoreScrollY()
                } else {
                    post(this)
                }
            }
        })
    }

    /**
     * Fires the panel event once per note. It then hides every item whose title does not match the
     * system share or copy string and attaches the matching listeners.
     */
    private fun hookActionMenu(mode: ActionMode?) {
        mode ?: return

        if (pendingSelectEvent) {
            DiscoveryTracker.trackEvent("share_article_select_panelshow")
            pendingSelectEvent = false
        }
        // 只保留分享和复制按钮
        val menu = mode.menu ?: return
        val len = menu.size()

        for (index in 0 until len) {
            val item = menu.getItem(index) ?: continue
            val isShareTitle = isMenuItemTitle(item, "share")
            val isCopyTitle = isMenuItemTitle(item, "copy")

            item.setVisible(isShareTitle || isCopyTitle)

            if (isShareTitle) {
                item.setOnMenuItemClickListener(PaymentManager(this, mode))
            } else if (isCopyTitle) {
                item.setOnMenuItemClickListener(AlipayTask(this, mode))
            }
        }
    }

    /**
     * If the system string lookup throws, for example because getIdentifier returned 0, the app's
     * own copy or share string is compared instead.
     */
    private fun isMenuItemTitle(item: MenuItem, type: String) : Boolean {
        val title = item.title.toString()
        val systemTitle = try {
            resources.getString(Resources.getSystem().getIdentifier(type, "string", "android"))
        } catch (e: Exception) {
            resources.getString(
                if (type == "copy") R.string.ever_hub_copy
                else R.string.ever_hub_share
            )
        }

        return title == systemTitle
    }
    /**
     * Receives the page's JSON result for the content bounds and hands top and height to block in
     * device pixels.
     */
    private class BoundsValueCallback(val view: EverHubDetailWebView, val block: (Double, Double) -> Unit) : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            val bounds = runCatching { JSONObject(value!!) }.getOrNull()
            // The page reports CSS pixels; the stitched bitmap is in device pixels.
            val scale = view.scale.toDouble()
            // A value that fails to parse falls back to top 0 and the full content height; for
            // example, top 120 at scale 2.0 becomes 240.
            block((bounds?.optDouble("top") ?: 0.0) * scale, bounds?.optDouble("height")?.times(scale) ?: view.scaledContentHeight().toDouble())
        }
    }

    /**
     * Share item handler: it logs the click, reads the selection, and opens the share card with a
     * clone of the note's share info set to share type 3. Returning true marks the click as
     * handled.
     */
    private class PaymentManager(val view: EverHubDetailWebView, val mode: ActionMode) : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            DiscoveryTracker.trackEvent("share_article_select_share")
            view.evaluateJavascript("window.getSelection().toString()") { value ->
                val text = runCatching { JSONArray("[$value]").getString(0) }.getOrNull().orEmpty()
                view.noteInfo?.shareInfo?.clone()?.let {
                    it.setShareType(3)
                    EverHubShareCardActivity.startWithArticleText(view.context, text, it)
                }
                // Finishing inside the callback closes the mode even when no note or share info is
                // set.
                mode.finish()
            }
            return true
        }
    }

    /**
     * Copy item handler: it reads the selection the same way, puts it on the clipboard as plain
     * text with no label, then finishes the mode.
     */
    private class AlipayTask(val view: EverHubDetailWebView, val mode: ActionMode) : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            DiscoveryTracker.trackEvent("share_article_select_copy")
            view.evaluateJavascript("window.getSelection().toString()") { value ->
                val text = runCatching { JSONArray("[$value]").getString(0) }.getOrNull().orEmpty()
                val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
                mode.finish()
            }
            return true
        }
    }
}
