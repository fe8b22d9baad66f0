/*
 * Supplies the AiJsBridge with the editor init script built from the composer's pending
 * requestInfo. Any failure yields the empty default: no request info, an invalid account, or an
 * exception while building the setup, which is logged.
 */
package com.obnevio.verse.editor.fragment.ai.view

import android.app.Activity
import android.content.Context
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.editor.ce.EditorSetupFactory
import com.obnevio.verse.editor.ce.javascript.initializers.CEInitHelper
import logging.Logger

internal class SetupParamsProvider(private val composer: AiComposer) : () -> String {
    override fun invoke(): String {
        var setupParams = ""
        val requestInfo = composer.requestInfo
        Logger.i("AiComposer_ getSetupParams")
        if (requestInfo == null) {
            return setupParams
        }
        try {
            val context: Context? = composer.context ?: composer.context
            // An Activity context takes the account from its launching intent; otherwise the
            // default account is used.
            val account: Account = if (context == null) {
                AppGlobals.accountManager.getDefaultAccount()
            } else if (context is Activity) {
                AppGlobals.accountManager.getAccountFromIntent(context.intent)
            } else {
                AppGlobals.accountManager.getDefaultAccount()
            }
            if (account.isValid) {
                val setup = EditorSetupFactory.createAiSetup(account, requestInfo)
                setupParams = CEInitHelper.getCEInitScript(setup)
            }
        } catch (e: Throwable) {
            Logger.e("AiComposer_ get ai setup params error!", e)
        }
        return setupParams
    }
}
