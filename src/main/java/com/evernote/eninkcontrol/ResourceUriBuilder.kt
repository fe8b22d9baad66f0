package com.evernote.eninkcontrol

import android.net.Uri

/** Web addresses of note resources on the account's service. */
object ResourceUriBuilder {
    /** The resource [guid] of a note in [notebookGuid], under [serviceUrl]'s res/ path. */
    @JvmStatic
    fun build(serviceUrl: String?, notebookGuid: String?, guid: String): Uri =
        Uri.parse(serviceUrl.orEmpty()).buildUpon().appendPath("res").appendPath(guid)
            .apply { if (notebookGuid != null) appendQueryParameter("notebook", notebookGuid) }.build()
}
