/*
 * Turns answers for the gallery page into JavaScript value commands and runs them through the
 * bridge adapter. Dialog responses are serialized by the event parser, while the account type is
 * sent as its enum name. Each method returns the adapter's Single for the caller to subscribe to
 * or combine.
 */
package com.evernote.ui.templates.gallery

import com.evernote.android.ce.binding.ConfirmAlertResult
import com.evernote.android.ce.event.CeJavascriptEventParser
import com.evernote.android.ce.event.ConfirmAlertResponse
import com.evernote.android.ce.event.FormDialogResponse
import com.evernote.android.ce.javascript.bridge.BridgeMessage
import com.evernote.android.ce.javascript.bridge.CeJsBridgeAdapter
import com.evernote.android.ce.javascript.templategallery.TemplateType
import account2.AccountType
import com.evernote.shared.editor.js.command.JsValueCommand
import io.reactivex.Single

/** Sends the gallery page the answers to what it asked and the account's type. */
class NameFormatter(private val bridge: CeJsBridgeAdapter, private val eventParser: CeJavascriptEventParser) {

    /**
     * The whole response is serialized with the event parser and sent as the value of the
     * formDialogResponse command.
     */
    fun sendFormDialogResponse(response: FormDialogResponse, templateType: TemplateType): Single<BridgeMessage.Result> =
        bridge.executeValueCommand(FORM_DIALOG_RESPONSE, eventParser.toMessage(response))

    /**
     * The result is paired with its dialog id in one ConfirmAlertResponse, and that pair is
     * serialized, rather than the result alone.
     */
    fun sendConfirmAlertResult(dialogId: String, result: ConfirmAlertResult, templateType: TemplateType): Single<BridgeMessage.Result> =
        bridge.executeValueCommand(CONFIRM_ALERT_RESPONSE, eventParser.toMessage(ConfirmAlertResponse(dialogId, result)))

    /**
     * Only the enum constant's name is sent, as a plain string rather than a parser-built message.
     */
    fun sendAccountType(accountType: AccountType): Single<BridgeMessage.Result> =
        bridge.executeValueCommand(ACCOUNT_TYPE, accountType.name)

    /**
     * These command names are the strings the page side receives, so they must match what the page
     * script handles.
     */
    private companion object {
        val FORM_DIALOG_RESPONSE = JsValueCommand("formDialogResponse")
        val CONFIRM_ALERT_RESPONSE = JsValueCommand("confirmAlertResponse")
        val ACCOUNT_TYPE = JsValueCommand("setAccountType")
    }
}
