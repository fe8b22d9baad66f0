/*
 * Holds two top-level state flows, an Int starting at 0 and a SpaceUpgradeState starting at Idle,
 * each paired with a read-only view for collectors.
 */
package com.obnevio.verse.main.compose

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Mutable sources are exposed alongside their read-only views
var intStateMutable: MutableStateFlow<Int> = MutableStateFlow(0)
    private set
/**
 * The view wraps the flow instance present at initialization, so reassigning intStateMutable
 * within this file would leave this view observing the old instance.
 */
val intStateFlow: StateFlow<Int> = intStateMutable.asStateFlow()

var modelStateMutable: MutableStateFlow<SpaceUpgradeState> = MutableStateFlow(SpaceUpgradeState.Idle)
    private set
val modelStateFlow: StateFlow<SpaceUpgradeState> = modelStateMutable.asStateFlow()
