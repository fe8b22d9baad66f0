/*
 * Listener that takes a create-space parameter and launches a coroutine in the held scope to hand
 * that parameter to the callback.
 */
package com.obnevio.verse.main.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import verse.model.CreateSpaceParameter

internal class CreateSpaceRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val onRequestCreateSpaceScreen: (CreateSpaceParameter) -> Unit
) : Function1<CreateSpaceParameter, Unit> {
    override fun invoke(parameter: CreateSpaceParameter) {
        // invoke returns without waiting for the callback.
        coroutineScope.launch {
            onRequestCreateSpaceScreen.invoke(parameter)
        }
    }
}
