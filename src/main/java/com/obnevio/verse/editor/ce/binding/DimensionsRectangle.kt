/*
 * Holds four float edges of a rectangle and can be read from and written to JSON by a generated
 * Moshi adapter. Equality, hashing and text form are written out by hand, and all three go field
 * by field in the order top, left, bottom, right.
 */
package com.obnevio.verse.editor.ce.binding

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class DimensionsRectangle(
    val top: Float,
    val left: Float,
    val bottom: Float,
    val right: Float
) {
    override fun hashCode(): Int {
        // Folds the four edge hashes with multiplier 31, so the same values in a different field
        // order give a different hash.
        var result = top.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + right.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DimensionsRectangle) return false

        // compareTo uses a total order in which NaN matches NaN and 0.0f differs from -0.0f, in
        // line with Float.hashCode above, so equal rectangles always hash alike.
        if (top.compareTo(other.top) != 0) return false
        if (left.compareTo(other.left) != 0) return false
        if (bottom.compareTo(other.bottom) != 0) return false
        if (right.compareTo(other.right) != 0) return false

        return true
    }

    override fun toString(): String {
        return "DimensionsRectangle(top=$top, left=$left, bottom=$bottom, right=$right)"
    }
}
