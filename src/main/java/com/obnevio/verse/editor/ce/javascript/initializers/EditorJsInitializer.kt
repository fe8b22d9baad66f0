/*
 * Builds the initializer script from the setup data lazily on a background scheduler, and logs
 * failures without swallowing them.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import android.content.Context
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger

class EditorJsInitializer(
    private val context: Context,
    private val setupData: CommonEditorSetup,
    private val javascriptScheduler: Scheduler = Schedulers.io()
) {

    /**
     * 生成初始化脚本
     */
    fun generateInitializer(): Single<String> =
        Single.fromCallable {
            // Runs on every subscription, on javascriptScheduler (io by default), so each
            // subscriber rebuilds the script.
            CEInitHelper.getCEInitScript(setupData)
        }.doOnError {
            // 6 = error priority
            Logger.log(6, null, it, null)
        }.subscribeOn(javascriptScheduler)
}
