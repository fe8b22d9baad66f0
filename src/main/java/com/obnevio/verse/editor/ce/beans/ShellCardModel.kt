/*
 * Ties a shell id to a note and slot guid, with a Moshi-generated JSON adapter.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ShellCardModel(
    var slotGuid: String,
    var noteGuid: String,
    var shellId: String
)
