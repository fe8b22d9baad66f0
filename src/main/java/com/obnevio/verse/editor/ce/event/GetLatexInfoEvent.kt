/*
 * Parcelable LaTeX event carrying one result string, empty by default, with a Moshi-generated
 * adapter.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
internal data class GetLatexInfoEvent(
    val result: String = ""
) : LatexEvent(), Parcelable
