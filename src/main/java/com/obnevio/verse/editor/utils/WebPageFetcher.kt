/*
 * Fetches a web page and turns it into a PageInfo with its title, meta description, first PNG
 * image and favicon, the images stored as base64 data URIs. fetchPage wraps fetchPageInfo in
 * Observable.create, so nothing runs until subscription, and each subscription downloads the page
 * once, emits one PageInfo and completes. Images go through loadBitmap, which blocks on Glide, and
 * then encodeJpegDataUri. Most metadata steps swallow their own errors, so a missing piece leaves
 * its field empty.
 */
package com.obnevio.verse.editor.utils

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.internal.StabilityInferred

import account.LoginUtils

import codec.Base64Codec as Base64Utils

import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import java.util.regex.Pattern

import app.login.ClientUtils

import org.jsoup.Jsoup

import logging.Logger

@StabilityInferred(parameters = 0)
class WebPageFetcher(private val context: Context) {
    private var url: String = ""
    fun fetchPage(url: String): Observable<PageInfo> {
        this.url = url
        // Exceptions thrown in this block, such as the network check or a jsoup IOException, reach
        // the subscriber through onError.
        return Observable.create { emitter ->
            fetchPageInfo(url, emitter)
        }
    }

    /**
     * Blocks the calling thread until Glide has loaded the image.
     */
    fun getImageDataUri(url: String): String {
        return encodeJpegDataUri("jpeg", loadBitmap(url)) ?: ""
    }

    private fun fetchPageInfo(pageUrl: String, emitter: ObservableEmitter<PageInfo>) {
        if (ClientUtils.isNetworkUnreachable(context)) {
            throw LoginUtils.LoginException("network unavailable !")
        }

        val pageInfo = PageInfo()
        // This parses pageUrl. Parsing has a 5000 ms timeout.
        val doc = Jsoup.parse(URL(pageUrl), 5000)
        pageInfo.title = doc.title()

        // 通过jsoup解析图片
        val element = doc.body().select("img[src$=.png]")
        // abs:src makes jsoup resolve the src against the page URL, so a relative path becomes a
        // full address.
        val imgSrc = if (element.size > 0) element[0].attr("abs:src") else ""
        if (imgSrc.isNotEmpty()) {
            // A failed load gives null, and the null check below then leaves image and id empty.
            val imgBitmap: Bitmap? = try { loadBitmap(imgSrc) } catch (e: Throwable) { null }
            val imgUri = encodeJpegDataUri("jpeg", imgBitmap)
            if (imgBitmap != null && imgUri != null) {
                pageInfo.image = imgUri
                pageInfo.id = pageInfo.image.hashCode().toString()
            }
        }

        try {
            // get(0) throws when the page has no description tag; the catch leaves description
            // empty.
            pageInfo.description = doc.select("meta[name=description]").get(0).attr("content")
        } catch (e: Throwable) {}

        var faviconUrlParsed: String? = null
        try {
            val element = doc.head().select("link[href~=.*\\.(ico|png)]")?.first()
            faviconUrlParsed = element?.attr("href")
            faviconUrlParsed?.let {
                // A single leading slash is dropped, e.g. /img/fav.ico becomes img/fav.ico.
                // Protocol-relative //cdn paths keep both slashes for the scheme step below.
                if (it.startsWith("/") && it.startsWith("//").not()) {
                    faviconUrlParsed = it.subSequence(1, it.length).toString()
                }
            }
        } catch (e: Throwable) {}

        try {
            if (faviconUrlParsed.isNullOrEmpty()) {
                faviconUrlParsed = doc.head().select("meta[itemprop=image]")?.first()?.attr("content")
            }
        } catch (e: Throwable) {}

        var webHost = ""
        val pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+")
        val matcher = pattern.matcher(pageUrl)
        try {
            if (matcher.find()) {
                webHost = matcher.group()
            }
        } catch (e: Throwable) {}

        try {
            if (faviconUrlParsed.isNullOrEmpty()) {
                faviconUrlParsed = "$webHost/favicon.ico"
            }
        } catch (e: Throwable) {}

        faviconUrlParsed?.let { favicon ->
            try {
                var faviconUrl = favicon
                faviconUrl = if (faviconUrl.contains(webHost).not() && faviconUrl.startsWith("//").not() && faviconUrl.startsWith("http").not()) {
                    "$webHost/$faviconUrl"
                } else {
                    faviconUrl
                }
                // 协议前缀按原始图标地址判断
                faviconUrl = if (favicon.startsWith("http").not()) {
                    if (favicon.startsWith("//")) {
                        "https:$faviconUrl"
                    } else {
                        "https://$faviconUrl"
                    }
                } else {
                    faviconUrl
                }
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "InsertBookmarkHelpericoUrl  - $faviconUrl", null)
                }
                // 通过http请求获取图标的bitmap
                val bitmap = loadBitmap(faviconUrl)
                encodeJpegDataUri("ico", bitmap)?.let {
                    pageInfo.favicon = it
                }
            } catch (e: Throwable) {}
        }
        emitter.onNext(pageInfo)
        emitter.onComplete()
    }

    /**
     * format only sets the MIME subtype in the prefix; the payload is always JPEG at quality 50,
     * so an ico request still carries JPEG bytes.
     */
    private fun encodeJpegDataUri(format: String, bitmap: Bitmap?): String? {
        var b64 = bitmap?.let {
            val outputStream = ByteArrayOutputStream()
            try {
                it.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
                outputStream.flush()
                outputStream.close()
                val bytes = outputStream.toByteArray()
                Base64Utils.encode(bytes)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } finally {
                try {
                    outputStream.flush()
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        b64?.let {
            if (!b64.isNullOrEmpty()) {
                // \s* also matches empty text, so find succeeds and replaceAll strips every
                // whitespace character, such as line breaks an encoder may insert.
                val p = Pattern.compile("\\s*|\t|\r|\n")
                val m = p.matcher(it)
                if (m.find()) {
                    b64 = m.replaceAll("")
                }
            }
        }
        return "data:image/$format;base64,$b64"
    }

    private fun loadBitmap(imageUrl: String?): Bitmap? {
        return if (imageUrl != null) {
            Glide.with(context).asBitmap().load(imageUrl).submit().get()
        } else {
            null
        }
    }

    /**
     * An empty string in any field means that piece was not found or could not be loaded.
     */
    class PageInfo {
        var title = ""
        var favicon = ""
        var description = ""
        var image = ""
        var id = ""
    }

}
