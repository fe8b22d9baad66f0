/*
 * Carries an int sync type tagged with VocabularySyncType; the tag itself performs no checking.
 */
package com.obnevio.vocabulary.http

import androidx.annotation.Keep

@Keep
class VocabularySyncEvent {
    @VocabularySyncType
    var syncType = 0
}
