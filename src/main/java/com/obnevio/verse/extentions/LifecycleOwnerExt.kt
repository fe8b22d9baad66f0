/*
 * Launches flow collection in the owner's lifecycleScope, gated on a minimum lifecycle state.
 * collectFlow uses whenStateAtLeast, which pauses the single collection while the owner is below
 * that state. collectWhen uses repeatOnLifecycle, which cancels the collection there and starts a
 * fresh one each time the owner returns to the state. The rest fix the state at STARTED.
 */
package com.obnevio.verse.extentions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.collectFlow(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>
) {
    lifecycleScope.launch {
        lifecycle.whenStateAtLeast(state) {
            flow.collect(collector)
        }
    }
}

/**
 * Collects [flow] into [collector] each time the owner reaches [state], stopping when it drops
 * below.
 */
fun <T> LifecycleOwner.collectWhen(flow: Flow<T>, state: Lifecycle.State, collector: FlowCollector<T>) {
    lifecycleScope.launch {
        repeatOnLifecycle(state) {
            flow.collect(collector)
        }
    }
}

/**
 * Observes [flow] while the owner is started.
 */
fun <T> LifecycleOwner.observeData(flow: Flow<T>, collector: FlowCollector<T>) =
    collectWhen(flow, Lifecycle.State.STARTED, collector)
fun <T> LifecycleOwner.collectFlowWhenStarted(flow: Flow<T>, collector: FlowCollector<T>) {
    collectFlow(flow, Lifecycle.State.STARTED, collector)
}

/**
 * Renamed on the JVM since it would otherwise share a signature with the extension form above.
 */
@JvmName("collectFlowWhenStartedOf")
fun <T> collectFlowWhenStarted(owner: LifecycleOwner, flow: Flow<T>, collector: FlowCollector<T>) {
    owner.collectFlow(flow, Lifecycle.State.STARTED, collector)
}
