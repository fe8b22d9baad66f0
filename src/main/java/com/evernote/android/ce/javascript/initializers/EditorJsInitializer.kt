package com.evernote.android.ce.javascript.initializers

import android.content.Context

import com.evernote.shared.editor.js.EditorInitializer

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer

import logging.Logger

import java.util.concurrent.Callable

/**
 * Builds the common editor init script from the setup data
 * on the javascript scheduler.
 */
class EditorJsInitializer(
    private val context: Context,
    private val setupData: CommonEditorSetup,
    private val javascriptScheduler: Scheduler
) : EditorInitializer {
    /**
     * Work is lazy: nothing is built until a subscriber arrives, and then on the javascript
     * scheduler. An exception from the script builder is logged, then still delivered to the
     * subscriber as an error.
     */
    override fun generateInitializer(): Single<String> {
        return Single.fromCallable(Callable {
            // Runs again for each subscription, so every subscriber gets a fresh script.
            CEInitHelper.getCEInitScript(setupData)
        }).doOnError(Consumer { throwable ->
            // 6 is the error priority
            Logger.instance.log(6, null, throwable, null)
        }).subscribeOn(javascriptScheduler)
    }
}
