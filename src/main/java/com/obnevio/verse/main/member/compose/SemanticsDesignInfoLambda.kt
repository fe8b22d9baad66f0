/*
 * Assigns a ConstraintLayout Measurer as the designInfoProvider semantics property, so a semantics
 * block can expose that measurer's layout design information.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class SemanticsDesignInfoLambda(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
