/*
 * When a space upgrade succeeds, calls switchSpace again with the space held by
 * VerseSpaceInfoHolder, and does nothing if that value is null.
 */
package com.obnevio.verse.main

import app.compose.ForceUpdateManager
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class SpaceUpgradeFlowCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        Logger.d("spaceUpgradeSuccessFlow")
        (ForceUpdateManager.getDefaultValue(VerseSpaceInfoHolder) as VerseSpace?)?.let {
            fragment.switchSpace(space = it)
        }
    }
}
