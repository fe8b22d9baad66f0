package com.evernote.publicinterface.content

import android.content.Intent
import android.os.Bundle

/**
 * The content class of a note: a string id naming the kind of note (and the app that made it,
 * when one opens it). The known classes stand below; any other id is kept as is, no id is generic.
 */
class ContentClass private constructor(private val id: String?, private val appPackage: String? = null) {

    fun value(): String? = id

    fun getName(): String? = id

    fun getAppPackage(): String? = appPackage

    fun isGeneric(): Boolean = id.isNullOrEmpty()

    fun isEmpty(): Boolean = isGeneric()

    /** This class is [parent] or a dotted sub-id of it. */
    fun isSubtypeOf(parent: ContentClass): Boolean =
        id != null && parent.id != null && (id == parent.id || id.startsWith(parent.id + "."))

    /** Notes of this class open in the editor: generic notes, not the read-only viewer classes. */
    fun isEditable(): Boolean = id == null || !id.startsWith("viewer")

    /** The helper that opens notes of this class in the app that makes them; null when no app is known. */
    fun getAppHelper(): com.evernote.publicinterface.contentclass.ContentClassAppHelper? =
        appPackage?.let { com.evernote.publicinterface.contentclass.ContentClassAppHelper(this, it) }

    /** The app that made notes of this class hears of new ones; null for classes no app owns. */
    fun getHandler(): ContentClassHandler? = appPackage?.let { ContentClassHandler.ForApp(it) }

    /** The app that made notes of this class hears when a background operation on one failed; null for classes no app owns. */
    fun getListener(): ContentListener? = appPackage?.let { ContentListener.ForApp(it) }

    fun addToIntent(intent: Intent) {
        if (id != null) intent.putExtra(EXTRA_CONTENT_CLASS, id)
    }

    override fun equals(other: Any?): Boolean = other is ContentClass && other.id == id

    override fun hashCode(): Int = id?.hashCode() ?: 0

    override fun toString(): String = id ?: ""

    companion object {
        const val EXTRA_CONTENT_CLASS = "CONTENT_CLASS"

        @JvmField val GENERIC = ContentClass(null)
        @JvmField val SKITCH = ContentClass("skitch")
        @JvmField val SKITCH_PDF = ContentClass("skitch.pdf")
        @JvmField val S_NOTE = ContentClass("snote")
        @JvmField val QMEMO = ContentClass("qmemo")
        @JvmField val MINI_PROGRAM = ContentClass("mini_program")
        @JvmField val OPEN_FROM_ICON_ONLY = ContentClass("open_from_icon_only")
        /** Notes whose content is read in the background before they are handed to another app. */
        @JvmField val ASYNC_OPEN = ContentClass("async_open")
        @JvmField val VIEWER_NOTE = ContentClass("viewer.note")
        @JvmField val VIEWER_LINKED_NOTE = ContentClass("viewer.linked")
        @JvmField val VIEWER_BUSINESS_NOTE = ContentClass("viewer.business")
        @JvmField val VIEWER_SHARED_NOTE = ContentClass("viewer.shared")
        /** A page the web clipper clipped. */
        @JvmField val WEB_CLIP = ContentClass("web.clip")
        /** Notes written in the rich-text editor. */
        @JvmField val RTE = ContentClass("rte")
        /** A note whose content may not be copied, and the class its copies get instead. */
        @JvmField val COPY_RESTRICTED = ContentClass("copy.restricted")
        @JvmField val COPY_REPLACEMENT = ContentClass("copy.replacement")

        @JvmStatic
        fun fromAttributes(attributes: com.evernote.edam.type.NoteAttributes?): ContentClass = fromId(attributes?.getContentClass())

        private val KNOWN = listOf(SKITCH, SKITCH_PDF, S_NOTE, QMEMO, MINI_PROGRAM, OPEN_FROM_ICON_ONLY, ASYNC_OPEN,
            VIEWER_NOTE, VIEWER_LINKED_NOTE, VIEWER_BUSINESS_NOTE, VIEWER_SHARED_NOTE)

        @JvmStatic
        fun fromId(id: String?): ContentClass =
            if (id.isNullOrEmpty()) GENERIC else KNOWN.firstOrNull { it.id == id } ?: ContentClass(id)

        @JvmStatic
        fun fromContentClass(id: String?): ContentClass = fromId(id)

        /** The known class made by the app [sourceApp] names, else generic. */
        @JvmStatic
        fun resolveFrom(sourceApp: String?): ContentClass =
            KNOWN.firstOrNull { it.appPackage != null && it.appPackage == sourceApp } ?: GENERIC

        @JvmStatic
        fun fromSourceApp(sourceApp: String?): ContentClass = resolveFrom(sourceApp)

        @JvmStatic
        fun fromIntent(intent: Intent?): ContentClass = fromId(intent?.getStringExtra(EXTRA_CONTENT_CLASS))

        /** The classes a list is filtered by: one id or a list of ids under [EXTRA_CONTENT_CLASS]. */
        @JvmStatic
        fun listFromBundle(bundle: Bundle?): List<ContentClass> {
            val ids = bundle?.getStringArrayList(EXTRA_CONTENT_CLASS)
                ?: bundle?.getString(EXTRA_CONTENT_CLASS)?.let { listOf(it) }
            return ids?.map { fromId(it) } ?: emptyList()
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle?): List<ContentClass> = listFromBundle(bundle)
    }
}
