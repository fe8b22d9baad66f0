package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Event sent by CE to get the audio wave data for a specific resource.
 *
 * @property hash The audio wave hash of the resource
 * @property url The server url
 * @property reference The resource global id
 * @property count The desired number of items to return in the data response
 */
@JsonClass(generateAdapter = true)
data class GetAudioWaveDataEvent(
        val hash: String,
        val url: String,
        val reference: String,
        val count: Int
) : CeEvent()
