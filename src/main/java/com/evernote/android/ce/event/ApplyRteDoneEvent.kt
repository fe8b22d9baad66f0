/*
 * The data class gives value equality, and @Keep keeps it from being removed or renamed by
 * shrinking.
 */
package com.evernote.android.ce.event

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ApplyRteDoneEvent(val applyRteSuccess: Boolean?, val message: String?, val yDocLocal: String?, val yDocRemote: String?) : CeEvent()
