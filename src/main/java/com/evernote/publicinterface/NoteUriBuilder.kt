package com.evernote.publicinterface

import android.net.Uri
import com.evernote.client.Account

/**
 * The app's note links: `<scheme>:///view/<userId>/<shardId>/<noteGuid>/...` in-app links, shared
 * note pages (`.../sh/<noteGuid>/<key>`) and business links (`.../business/...`) that map onto
 * in-app links.
 */
object NoteUriBuilder {

    private val APP_SCHEMES = setOf("evernote", "yinxiangbiji", "yxbj", "obnevio")

    /** A note link: the owner's user id, the shard, the note's guid and the link's text. */
    class NoteLink(val userId: Int, val shardId: String?, val guid: String?, @JvmField val link: String) {

        /** A web note link (`.../shard/<shardId>/nl/<userId>/<noteGuid>/`), parsed from its text. */
        constructor(link: String) : this(Uri.parse(link).pathSegments, link)

        private constructor(segments: List<String>, link: String) : this(
            segments.getOrNull(segments.indexOf("nl") + 1)?.toIntOrNull() ?: 0,
            segments.getOrNull(segments.indexOf("shard") + 1)?.takeIf { "shard" in segments },
            segments.getOrNull(segments.indexOf("nl") + 2)?.takeIf { "nl" in segments },
            link)
    }

    /** Where a note shared with the user lives: its guid, the owner's shard and note store, the owner's user id. */
    class SharedNoteInfo(val guid: String?, val shardId: String?, val noteStoreUrl: String?, val userId: Int)

    /** A message about a note from the signed-in user: the note's guid, the text, its summary line and the sender's account. */
    class RequestData(val docId: String?, val message: String?, val summary: String?, val info: com.evernote.client.AccountInfo)

    /** A note's web link from the owner's user id and the service's web prefix. */
    fun buildNoteUrl(noteGuid: String?, userId: String, webApiPrefix: String?): String {
        val prefix = webApiPrefix.orEmpty().trimEnd('/')
        return "$prefix/nl/$userId/$noteGuid"
    }

    @JvmStatic
    fun isNoteLinkUri(uri: Uri?): Boolean =
        uri != null && uri.scheme in APP_SCHEMES && uri.pathSegments.firstOrNull() == "view" && uri.pathSegments.size >= 4

    @JvmStatic
    fun parseNoteLink(account: Account?, uri: Uri?): NoteLink? {
        if (!isNoteLinkUri(uri)) {
            return null
        }
        val segments = uri!!.pathSegments
        return NoteLink(segments[1].toIntOrNull() ?: account?.userId ?: 0, segments[2], segments[3], uri.toString())
    }

    /** A note's web link: http(s) with `nl/<userId>/<noteGuid>` in its path. */
    @JvmStatic
    fun isWebNoteLink(uri: Uri?): Boolean {
        val segments = uri?.pathSegments ?: return false
        val nl = segments.indexOf("nl")
        return (uri.scheme == "http" || uri.scheme == "https") && nl >= 0 && segments.size > nl + 2
    }

    @JvmStatic
    fun isSharedNoteUri(uri: Uri?): Boolean {
        val segments = uri?.pathSegments ?: return false
        val sh = segments.indexOf("sh")
        return (uri.scheme == "http" || uri.scheme == "https") && sh >= 0 && segments.size > sh + 1
    }

    @JvmStatic
    fun isBusinessLinkUri(uri: Uri?): Boolean =
        uri != null && (uri.scheme == "http" || uri.scheme == "https") && uri.pathSegments.firstOrNull() == "business" &&
            uri.pathSegments.contains("view")

    /** Turns a business link into the in-app link of the same note, or null when it names none. */
    @JvmStatic
    fun convertBusinessLink(account: Account?, url: String): String? {
        val segments = Uri.parse(url).pathSegments
        val view = segments.indexOf("view")
        if (view < 0 || segments.size < view + 4) {
            return null
        }
        return "evernote:///" + segments.subList(view, view + 4).joinToString("/") + "/"
    }
}
