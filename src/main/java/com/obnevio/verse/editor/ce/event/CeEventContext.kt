/*
 * Bundles what event handlers receive with each event, and CeEventRouter passes the same instance
 * to every handler call. Most members are nullable, so handlers must cope with missing parts, as
 * BookmarkEventHandler does with editNoteFragment.
 */
package com.obnevio.verse.editor.ce.event

import android.content.Context
import android.os.Handler
import com.evernote.client.Account
import com.obnevio.verse.editor.ce.EditorBridge
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.EditorKind
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.editor.fragment.EditorActionHandler

class CeEventContext(
    val dispatcher: CeCommandDispatcher,
    editor: EditorKind,
    account: Account,
    /**
     * this value may be NULL.
     */
    val editNoteFragment: SuperNoteFragment?,
    context: Context,
    val eventParser: CeJavascriptEventParser?,
    val handler: Handler?,
    val contentChangedEventListener: IContentChangedEventListener?,
    val actionNotificationPipeline: ActionNotificationPipeline?
) {

    fun setBridge(bridge: EditorBridge?){

    }

    fun setCeNoteRichTextListener(listener: EditorActionHandler?){

    }
}
