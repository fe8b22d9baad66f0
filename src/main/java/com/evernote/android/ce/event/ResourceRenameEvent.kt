package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Asks for a resource name to be changed.
 *
 */
@JsonClass(generateAdapter = true)
data class ResourceRenameEvent(
    /**
     * The hash of the resource that will be renamed
     */
    val hash: String,

    /**
     * The URL of the resource
     */
    val url: String,

    /**
     * The new name the resource should have
     */
    val newname: String
) : CeEvent()
