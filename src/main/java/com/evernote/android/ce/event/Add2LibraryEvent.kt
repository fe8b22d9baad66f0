/*
 * Holds a hash, url and reference as a Moshi-serializable event with value equality over all three
 * strings.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Add2LibraryEvent(
        val hash: String,
        val url: String,
        val reference: String
) : CeEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Add2LibraryEvent) return false

        if (hash != other.hash) return false
        if (url != other.url) return false
        if (reference != other.reference) return false

        return true
    }

    /**
     * Uses the 31-multiplier combine: for hash "a", url "b" and reference "c" it gives
     * (97*31+98)*31+99 = 96354.
     */
    override fun hashCode(): Int {
        var result = hash.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + reference.hashCode()
        return result
    }

    override fun toString(): String {
        return "Add2LibraryEvent(hash=$hash, url=$url, reference=$reference)"
    }
}
