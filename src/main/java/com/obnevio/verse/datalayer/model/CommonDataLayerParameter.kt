/*
 * Base type for all command payloads: each is Parcelable and must render itself as an executable
 * JavaScript string.
 */
package com.obnevio.verse.datalayer.model

import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
@Keep
abstract class CommonDataLayerParameter(): Parcelable {
    abstract fun generateExecutableJavascriptString():String
}
