package com.obnevio.verse.main.compose

import androidx.compose.runtime.State
import com.obnevio.microservice.verse.meta.VerseSpace
import verse.model.SpaceSwitchResult

/**
 * Retries the space switch that failed, reading the failed space from the current state at click
 * time rather than at construction.
 */
internal class SpaceRetryClickAction(
    private val spaceSwitchUiState: State<SpaceSwitchResult>,
    private val onSwitchSpaceRetryClick: ((VerseSpace?) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        // Unchecked cast: invoking while the state is not SpaceSwitchResult.Failure throws
        // ClassCastException, so this must only be wired to the error view's retry.
        val spaceSwitchResult = spaceSwitchUiState.value as SpaceSwitchResult.Failure
        onSwitchSpaceRetryClick?.invoke(spaceSwitchResult.exceptSwitchedSpace)
    }
}
