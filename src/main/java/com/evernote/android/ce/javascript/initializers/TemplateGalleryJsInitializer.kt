/*
 * Builds the editor's startup script off the caller's thread. On subscription, CEInitHelper
 * produces the script on javascriptScheduler, taking the supernote variant only when the bridge
 * reports a SUPERNOTE template. A failure is logged, then still passed on to the subscriber.
 */
package com.evernote.android.ce.javascript.initializers

import android.content.Context

import com.evernote.android.ce.javascript.bridge.BridgeInfo
import com.evernote.android.ce.javascript.templategallery.TemplateType
import com.evernote.shared.editor.js.EditorInitializer

import io.reactivex.Scheduler
import io.reactivex.Single

import com.evernote.shared.base.core.logging.Logger2

class TemplateGalleryJsInitializer(
    private val context: Context,
    private val setupData: CommonEditorSetup,
    private val javascriptScheduler: Scheduler,
    private val infoProvider: BridgeInfo
) : EditorInitializer {

    override fun generateInitializer(): Single<String> {
        // fromCallable defers the work until subscription, so the template type is read when
        // subscribed, not when this Single is created.
        return Single.fromCallable {
            val isSupernote = infoProvider.templateType == TemplateType.SUPERNOTE
            // Only SUPERNOTE passes supernoteInfo; every other template type uses the overload
            // that takes just the setup data.
            if(isSupernote)CEInitHelper.getCEInitScript(setupData, infoProvider.supernoteInfo)
            else CEInitHelper.getCEInitScript(setupData)
        }.doOnError {
            // 6 is the error priority
            Logger2.log(6, null, it, null)
        }.subscribeOn(javascriptScheduler)
    }

}
