/*
 * A semantics block that publishes the given ConstraintLayout Measurer as the design-info
 * provider, so anything reading the semantics tree can query layout details from it.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemanticsLambda(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
