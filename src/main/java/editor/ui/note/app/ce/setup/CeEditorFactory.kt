/*
 * Turns a note page's flags and the account's details into one CommonEditorSetup for the common
 * editor. Its single method, createSetup, keeps no state. It spreads the caller's arguments over
 * the setup's nested settings for real-time editing, templates, user and note.
 */
package editor.ui.note.app.ce.setup

import com.evernote.android.ce.binding.CeApp
import com.evernote.android.ce.javascript.initializers.CommonEditorNoteSettings
import com.evernote.android.ce.javascript.initializers.CommonEditorRealTimeEditSettings
import com.evernote.android.ce.javascript.initializers.CommonEditorSetup
import com.evernote.android.ce.javascript.initializers.CommonEditorTemplateSettings
import com.evernote.android.ce.javascript.initializers.CommonEditorUserSettings
import com.evernote.client.Account

/** Builds the setup a common editor page starts with, for an account and a note. */
object CeEditorFactory {

    /**
     * Live editing is active exactly when readOnly is false, and no state, value or enabled
     * changes are tracked. Only defaultApp is enabled, passed by name. isBusinessAdmin is always
     * false. A missing shard id or service host becomes an empty string rather than null.
     */
    @JvmStatic
    fun createSetup(
        darkMode: Boolean,
        multirange: Boolean,
        tasks: Boolean,
        debug: Boolean,
        account: Account,
        noteGuid: String,
        notebookGuid: String,
        newNote: Boolean,
        shardId: String?,
        enml: String?,
        outlineMode: Boolean,
        source: String,
        stayInEditMode: Boolean,
        readOnly: Boolean,
        preferredEditor: String?,
        lockEditor: String?,
        templateUrl: String?,
        defaultApp: CeApp,
        templatesEmbedded: Boolean,
        preview: Boolean,
        title: String?,
        contentClass: String,
        sourceApplication: String,
        lockDefaultApp: Boolean
    ): CommonEditorSetup {
        // Read once, so every user field comes from the same info object. displayName gets an
        // empty string for a missing name, while formalName passes the raw value through, null
        // included.
        val info = account.info()
        // The arguments are named, so their order here need not match the constructor's
        // declaration order.
        return CommonEditorSetup(
            debug = debug,
            multirange = multirange,
            tasks = tasks,
            rte = CommonEditorRealTimeEditSettings(enml = enml, active = !readOnly, trackStateChanges = emptyList(),
                trackValueChanges = emptyList(), trackEnabledChanges = emptyList()),
            templates = CommonEditorTemplateSettings(url = templateUrl, embedded = templatesEmbedded),
            user = CommonEditorUserSettings(
                displayName = info.getDisplayName().orEmpty(),
                userID = account.userId,
                authToken = info.getAuthToken2(),
                accountType = account.accountType.name,
                shardID = shardId.orEmpty(),
                serviceHost = info.serviceUrl.orEmpty(),
                businessID = info.getBusinessId(),
                isBusinessAdmin = false,
                isEvernoteChina = info.isEvernoteChina,
                isBusiness = info.isBusiness(),
                formalName = info.getDisplayName()
            ),
            note = CommonEditorNoteSettings(source = source, sourceApplication = sourceApplication, title = title,
                notebookGuid = notebookGuid, contentClass = contentClass, guid = noteGuid, newNote = newNote),
            darkmode = darkMode,
            preferredEditor = preferredEditor,
            lockEditor = lockEditor,
            enabledApps = listOf(defaultApp.name),
            defaultApp = defaultApp.name,
            lockDefaultApp = lockDefaultApp,
            preview = preview,
            stayInEditMode = stayInEditMode,
            outlineModeEnabled = outlineMode
        )
    }
}
