/*
 * Marker annotation kept at runtime so reflection can read it; it has no parameters, only an empty
 * companion.
 */
package com.obnevio.vocabulary.http

import androidx.annotation.Keep

@Keep
@Retention(AnnotationRetention.RUNTIME)
annotation class VocabularySyncType {
    companion object
}
