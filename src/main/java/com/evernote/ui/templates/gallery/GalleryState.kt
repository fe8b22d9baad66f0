/*
 * Holds the template gallery screen's state as two independent parts: a page request still waiting
 * to be handled, and a URL for the web view to load. Each part is a sealed class, so a when over
 * it can be checked for every case. The NoCeAction and NoWebViewUrl objects mean nothing is
 * pending for that part.
 */
package com.evernote.ui.templates.gallery

import android.net.Uri
import com.evernote.android.ce.event.ActionNotificationRequest
import com.evernote.android.ce.event.ActivateAppCeEvent
import com.evernote.android.ce.event.ApplyPersonalTemplateEvent
import com.evernote.android.ce.event.CloseSuperTemplateEvent
import com.evernote.android.ce.event.ConfirmAlertRequest
import com.evernote.android.ce.event.FormDialogRequest
import com.evernote.android.ce.event.OptionsPopupRequest
import com.evernote.android.ce.event.SuperTemplatePayWallEvent

/** What the template gallery shows: the latest request from its page, and the page to load. */
data class GalleryState(val ceAction: CeAction, val webViewUrlState: WebViewUrlState) {

    /**
     * There is one case per kind of request the page can make. Most cases wrap the parsed event or
     * request object unchanged, while RawMessageAction carries its message as a plain string.
     */
    sealed class CeAction {
        /**
         * This is a single shared instance that means no action is pending; as an object it is
         * equal only to itself.
         */
        object NoCeAction : CeAction()
        data class OpenUrlAction(val uri: Uri) : CeAction()
        data class OptionsPopupAction(val request: OptionsPopupRequest) : CeAction()
        data class FormDialogAction(val request: FormDialogRequest) : CeAction()
        data class ActivateAppAction(val event: ActivateAppCeEvent) : CeAction()
        data class ActionNotificationAction(val request: ActionNotificationRequest) : CeAction()
        data class ConfirmAlertAction(val request: ConfirmAlertRequest) : CeAction()
        data class CloseSuperTemplateAction(val event: CloseSuperTemplateEvent) : CeAction()
        data class PayWallAction(val event: SuperTemplatePayWallEvent) : CeAction()
        data class ApplyPersonalTemplateAction(val event: ApplyPersonalTemplateEvent) : CeAction()
        data class RawMessageAction(val message: String) : CeAction()
    }

    /**
     * This is kept separate from CeAction, so a URL to load and a page action can both be pending
     * at once.
     */
    sealed class WebViewUrlState {
        object NoWebViewUrl : WebViewUrlState()
        /**
         * The URL stays a string here, unlike OpenUrlAction, which holds a parsed Uri.
         */
        data class WebViewUrlRequest(val url: String) : WebViewUrlState()
    }
}
