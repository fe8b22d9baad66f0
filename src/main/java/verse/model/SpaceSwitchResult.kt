/*
 * Result of switching space: Dismissed, Success with the new space, or Failure with a space that
 * may be null.
 */
package verse.model

import com.obnevio.microservice.verse.meta.VerseSpace

sealed interface SpaceSwitchResult {

    object Dismissed: SpaceSwitchResult

    data class Success(val verseSpace: VerseSpace): SpaceSwitchResult

    data class Failure(val exceptSwitchedSpace: VerseSpace?): SpaceSwitchResult {
        override fun toString(): String {
            // Printed under the label Error, not Failure.
            return "Error(exceptSwitchedSpace=$exceptSwitchedSpace)"
        }
    }
}
