package com.evernote.messaging.notesoverview.sort

import android.os.Bundle
import com.evernote.messaging.notesoverview.MessageAttachmentGroupOrder

/** The sort order handed to and back from the sort options dialog. */
object SortOptionsArguments {
    private const val KEY_ORDER = "SORT_ORDER"

    @JvmStatic
    fun buildArguments(bundle: Bundle, order: MessageAttachmentGroupOrder): Bundle {
        bundle.putParcelable(KEY_ORDER, order)
        return bundle
    }

    /** The order in the bundle; the default order when none was put. */
    @JvmStatic
    fun getOrder(bundle: Bundle): MessageAttachmentGroupOrder =
        bundle.getParcelable(KEY_ORDER) ?: MessageAttachmentGroupOrder.default
}
