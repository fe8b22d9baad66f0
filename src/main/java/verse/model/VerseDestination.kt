/*
 * Two singleton destinations, Overview and Detail. Both are Serializable.
 */
package verse.model

import java.io.Serializable

sealed interface VerseDestination: Serializable {

    object Overview: VerseDestination

    object Detail: VerseDestination
}
