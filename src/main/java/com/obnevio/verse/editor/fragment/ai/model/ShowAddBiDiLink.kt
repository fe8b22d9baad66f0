/*
 * Event naming a source node and a destination node, each by guid, inner URL and title; it is the
 * only model here that also implements Serializable, so it can go where Java serialization is
 * used.
 */
package com.obnevio.verse.editor.fragment.ai.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable
import bridge.BaseEvent

@Keep
@JsonClass(generateAdapter = true)
data class ShowAddBiDiLink(
    val sourceNodeGuid: String,
    val sourceNodeInnerUrl: String,
    val sourceNodeTitle: String,
    val destinationNodeGuid: String,
    val destinationNodeInnerUrl: String,
    val destinationNodeTitle: String,
): BaseEvent(), Serializable
