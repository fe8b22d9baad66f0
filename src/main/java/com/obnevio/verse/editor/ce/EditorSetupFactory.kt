/*
 * Builds the CommonEditorSetup objects that configure the embedded editor: a full one for opening
 * a note and a reduced one for AI requests. Both gather user, environment, real-time editing and
 * socket settings from the Account, remote config and AI helpers. They share private helpers for
 * user settings, socket config and AI directory data. The three command arrays tell the editor
 * which command on/off states, values and enabled flags to report. Both setups pass the same
 * arrays through Convert2CommandList.
 */
package com.obnevio.verse.editor.ce

import com.evernote.client.Account
import com.obnevio.login.application
import com.obnevio.verse.editor.ce.javascript.initializers.AiRequestInfo
import com.obnevio.verse.editor.ce.javascript.initializers.CommonEditorEnvironment
import com.obnevio.verse.editor.ce.javascript.initializers.CommonEditorImageConfig
import com.obnevio.verse.editor.ce.javascript.initializers.CommonEditorNoteSettings
import com.obnevio.verse.editor.ce.javascript.initializers.CommonEditorRealTimeEditSettings
import com.obnevio.verse.editor.ce.javascript.initializers.CommonEditorSetup
import com.obnevio.verse.editor.ce.javascript.initializers.CommonEditorTemplateSettings
import com.obnevio.verse.editor.ce.javascript.initializers.CommonEditorUserSettings
import com.obnevio.verse.editor.ce.javascript.initializers.RealTimeConfig
import com.obnevio.verse.editor.ce.javascript.initializers.SnapVersion
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.model.AIDirectoryData
import com.obnevio.verse.main.ai.utils.AiDirectoryHolder
import app.config.ConfigManager as RemoteConfig
import app.login.ClientUtils
import engine.EditorEngine
import logging.Logger

/**
 * A command may sit in more than one tracking array. For example, ANNOTATE is tracked both for its
 * value and for its enabled state.
 */
object EditorSetupFactory {

    // Commands whose on/off state is tracked
    private val FORMAT_COMMANDS = arrayOf(
        EditorCommand.CommandType.BOLD,
        EditorCommand.CommandType.ITALIC,
        EditorCommand.CommandType.UNDERLINE,
        EditorCommand.CommandType.HIGHLIGHT,
        EditorCommand.CommandType.SUPERSCRIPT,
        EditorCommand.CommandType.SUBSCRIPT,
        EditorCommand.CommandType.STRIKETHROUGH,
        EditorCommand.CommandType.CODE,
        EditorCommand.CommandType.INSERT_ORDERED_LIST,
        EditorCommand.CommandType.INSERT_UNORDERED_LIST,
        EditorCommand.CommandType.INSERT_TODO,
        EditorCommand.CommandType.SUPERSCRIPT,
        EditorCommand.CommandType.SUBSCRIPT,
        EditorCommand.CommandType.JUSTIFY_LEFT,
        EditorCommand.CommandType.JUSTIFY_RIGHT,
        EditorCommand.CommandType.JUSTIFY_CENTER,
        EditorCommand.CommandType.JUSTIFY_CENTER,
        EditorCommand.CommandType.CODE_BLOCK,
        EditorCommand.CommandType.MATH_BLOCK,
        EditorCommand.CommandType.BLOCK_QUOTE,
        EditorCommand.CommandType.CALL_OUT,
        EditorCommand.CommandType.MERGE_CELLS,
    )

    // Commands whose value is tracked
    private val STYLE_COMMANDS = arrayOf(
        EditorCommand.CommandType.ANNOTATE,
        EditorCommand.CommandType.FONT_NAME,
        EditorCommand.CommandType.FONT_SIZE,
        EditorCommand.CommandType.FORE_COLOR,
        EditorCommand.CommandType.INSERT_UNORDERED_LIST,
        EditorCommand.CommandType.HIGHLIGHT,
        EditorCommand.CommandType.LINE_HEIGHT,
    )

    // Commands whose enabled state is tracked
    private val ENABLED_COMMANDS = arrayOf(
        EditorCommand.CommandType.ANNOTATE,
        EditorCommand.CommandType.HEADING,
        EditorCommand.CommandType.UNDO,
        EditorCommand.CommandType.REDO,
        EditorCommand.CommandType.INSERT_TODO,
        EditorCommand.CommandType.INSERT_UNORDERED_LIST,
        EditorCommand.CommandType.INSERT_ORDERED_LIST,
        EditorCommand.CommandType.INDENT,
        EditorCommand.CommandType.OUTDENT,
        EditorCommand.CommandType.INSERT_HORIZONTAL_RULE,
        EditorCommand.CommandType.CODE_BLOCK,
        EditorCommand.CommandType.MATH_BLOCK,
        EditorCommand.CommandType.BLOCK_QUOTE,
        EditorCommand.CommandType.CALL_OUT,
        EditorCommand.CommandType.CREATE_LINK,
        EditorCommand.CommandType.MERGE_CELLS
    )

    /**
     * Assembles the setup for editing a note. noteGuid, spaceGuid and noteShareKey go into the
     * note settings, editToken goes into the socket config, and debugMode and suffixJs go into the
     * environment.
     */
    fun createSetup(
        account: Account,
        noteShareKey: String?,
        noteGuid: String,
        spaceGuid: String,
        editToken: String?,
        readOnly: Boolean,
        prefixJs: com.google.gson.JsonElement?,
        debugMode: Boolean,
        suffixJs: com.google.gson.JsonElement?
    ): CommonEditorSetup {
        val platform = "mobile.android"
        val noteSettings =
            CommonEditorNoteSettings(
                platform,
                noteGuid,
                spaceGuid,
                noteShareKey
            )

        // The user id, as a string, fills the id slot that createAiSetup fills with the account
        // type instead.
        val userSettings = createUserSettings(account, account.info().getUserId().toString())

        // The value is cast with as Boolean, so a stored value of another type throws
        // ClassCastException here.
        val enablePaywall =
            RemoteConfig.getInstance().getValue(true, "template_enable_paywall") as Boolean
        val enableYxServicePaywall =
            RemoteConfig.getInstance().getValue(false, "template_enable_yx_service_paywall") as Boolean

        // Only the two paywall flags come from remote config. The other template settings are
        // fixed.
        val paywallSettings =
            CommonEditorTemplateSettings(
                false,
                "",
                "",
                false,
                false,
                enablePaywall,
                enableYxServicePaywall
            )

        // The engine is fixed at PESO. It decides both preferredEditor, which becomes "uno" only
        // for CE and otherwise the engine id, and defaultApp, which is always the engine id.
        val envMode = EditorEngine.PESO

        account.info().state.value

        val editorType = when (envMode) {
            EditorEngine.CE -> "uno"
            else -> envMode.id
        }

        val imageConfig = CommonEditorImageConfig()

        // Any Throwable from the locale lookup becomes null and then falls back to "zh_CN". A
        // successful lookup yields only a language code such as "en", with no region.
        val language = try {
            application().resources.configuration.locales[0].language
        } catch (e: Throwable) {
            null
        } ?: "zh_CN"

        // The fourth value joins the user id and the Android id with a colon, e.g. user 123 gives
        // "123:<androidId>".
        val environmentSettings =
            CommonEditorEnvironment(
                "android",
                false,
                debugMode,
                "${account.info().getUserId()}:${ClientUtils.getAndroidId()}",
                suffixJs
            )

        // Null when the AI directory holder has no data yet, in which case the editor gets no
        // aiConfig.
        val executableAiData: AIDirectoryData? = buildAiDirectoryData()

        val currentIsAiEnable = AiEntryHelper.isAiEnabled()
        Logger.d { "current ai is enable: $currentIsAiEnable" }
        Logger.d { "CommonEditorRealTimeEditSettings aiMode: $currentIsAiEnable" }
        // aiMode mirrors AiEntryHelper.isAiEnabled() at the moment of this call. The setup does
        // not follow later changes.
        val realTimeSettings =
            CommonEditorRealTimeEditSettings(
                imageConfig = imageConfig,
                trackStateChanges = EditorCommand.CommandType.Convert2CommandList(FORMAT_COMMANDS),
                trackValueChanges = EditorCommand.CommandType.Convert2CommandList(STYLE_COMMANDS),
                trackEnabledChanges = EditorCommand.CommandType.Convert2CommandList(ENABLED_COMMANDS),
                locale = language,
                aiConfig = executableAiData,
                aiMode = currentIsAiEnable,
            )

        val supportMode = arrayListOf("peso")

        // isWsAi is true and collab is false here, so RealTimeConfig's second flag (isWsAi ||
        // collabEnabled) comes out true.
        val realTimeConfig = createRealTimeConfig(
            true,
            false,
            editToken,
            "",
            "",
            account.info().getBootstrapServiceHost()
        )

        // Theme is fixed to "light", and no darkmode value is passed in this setup.
        return CommonEditorSetup(
            async = false,
            lookup = 0,
            analytics = false,
            rte = realTimeSettings,
            env = environmentSettings,
            templates = paywallSettings,
            user = userSettings,
            note = noteSettings,
            preferredEditor = editorType,
            enabledApps = supportMode,
            defaultApp = envMode.id,
            lockDefaultApp = false,
            realtime = realTimeConfig,
            theme = "light",
        )
    }

    /**
     * Builds a slimmer setup for AI requests, with no note or template settings. Its locale is
     * fixed to "zh_CN", its user id slot holds the account type string, and taskInfo is passed
     * through as aiRequestInfo.
     */
    fun createAiSetup(account: Account, taskInfo: AiRequestInfo?): CommonEditorSetup {
        val userSettings = createUserSettings(account, account.accountType.toStringValue())
        val environmentSettings = CommonEditorEnvironment(
            "android",
            false,
            false,
            "${account.info().getUserId()}:${ClientUtils.getAndroidId()}"
        )

        val envMode = EditorEngine.PESO

        val editorType = when (envMode) {
            EditorEngine.CE -> "uno"
            else -> envMode.id
        }

        val executableAiData: AIDirectoryData? = buildAiDirectoryData()

        val realTimeSettings =
            CommonEditorRealTimeEditSettings(
                trackStateChanges = EditorCommand.CommandType.Convert2CommandList(FORMAT_COMMANDS),
                trackValueChanges = EditorCommand.CommandType.Convert2CommandList(STYLE_COMMANDS),
                trackEnabledChanges = EditorCommand.CommandType.Convert2CommandList(ENABLED_COMMANDS),
                locale = "zh_CN",
                aiConfig = executableAiData,
                aiRequestInfo = taskInfo,
            )
        // isWsAi and collab are both false and the edit token is empty, so the second
        // RealTimeConfig flag is false for AI setups.
        val realTimeConfig = createRealTimeConfig(
            false,
            false,
            "",
            "",
            "",
            account.info().getBootstrapServiceHost()
        )

        // darkmode compares two constant strings, so it is false, in line with theme "light".
        return CommonEditorSetup(
            async = false,
            lookup = 0,
            analytics = false,
            rte = realTimeSettings,
            env = environmentSettings,
            user = userSettings,
            darkmode = "light" == "dark",
            preferredEditor = editorType,
            enabledApps = arrayListOf("peso"),
            defaultApp = envMode.id,
            lockDefaultApp = false,
            realtime = realTimeConfig,
            theme = "light",
        )
    }

    private fun createRealTimeConfig(
        isWsAi: Boolean,
        collabEnabled: Boolean,
        editToken: String?,
        oneGuid: String?,
        nbGuid: String?,
        host: String?
    ): RealTimeConfig {
        val otModelUrl = "wss://$host/verse/ws"

        // Both SnapVersion fields are empty strings for every setup built here.
        val wsVersion = SnapVersion(
            "",
            ""
        )
        return RealTimeConfig(
            collabEnabled,
            isWsAi || collabEnabled,
            otModelUrl,
            editToken,
            oneGuid,
            nbGuid,
            wsVersion
        )
    }

    /**
     * The userId argument fills the fifth slot, while the numeric account user id always fills the
     * second. A null display name or bootstrap host becomes an empty string.
     */
    private fun createUserSettings(
        account: Account,
        userId: String
    ): CommonEditorUserSettings {

        Logger.d { "createUserSettings account.info().serviceHost ${account.info().getBootstrapServiceHost()}" }

        return CommonEditorUserSettings(
            account.info().getDisplayName().orEmpty(),
            account.info().getUserId(),
            account.info().authToken,
            "",
            userId,
            "",
            account.info().getBootstrapServiceHost() ?: "",
            null,
            false,
            account.info().isEvernoteChina,
            account.info().isBusiness(),
            account.info().getShardId(),
            true,
            true
        )
    }

    /**
     * Returns null when the holder's flow has no value. Otherwise it sets the AI flags on the
     * object the flow currently holds and returns that same instance. Every other reader of that
     * flow value therefore sees these changes too.
     */
    private fun buildAiDirectoryData(): AIDirectoryData? {
        val executableAiData =
            AiDirectoryHolder.directoryDataFlow.value

        if (executableAiData == null) {
            return null
        }

        val currentIsAiEnable = AiEntryHelper.isAiEnabled()
        Logger.d { "CommonEditorRealTimeEditSettings getAiConfig is enable: $currentIsAiEnable" }
        // enabled is the AI feature switch, while clientEnabled is whether AI is ready to use on
        // this client. Both are read fresh on each call.
        executableAiData.enabled = currentIsAiEnable
        val currentIsClientAiEnable =
            AiEntryHelper.isAiReadyToUse()
        Logger.d { "CommonEditorRealTimeEditSettings getAiConfig is clientEnable: $currentIsClientAiEnable" }
        executableAiData.clientEnabled = currentIsClientAiEnable
        // writingInterval is always 100, paywallEnabled is always true, and aiFileEnabled takes
        // the same isAiEnabled() result as enabled.
        executableAiData.writingInterval = 100
        executableAiData.aiFileEnabled = AiEntryHelper.isAiEnabled()
        executableAiData.paywallEnabled = true
        return executableAiData
    }
}
