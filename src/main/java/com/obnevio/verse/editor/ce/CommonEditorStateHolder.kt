/*
 * Parses editor style JSON into five state snapshots and hands the holder itself to every
 * registered toolbar listener. Each section is parsed in its own try. A missing or malformed
 * "state", "value" or "enabled" section keeps the previous snapshot. A missing "blockState" or
 * "textSelectedState" section resets that field to null. Listeners are notified in registration
 * order, after all fields are set, and read the new values from the holder passed to onResult.
 */
package com.obnevio.verse.editor.ce

import android.util.Log
import com.google.gson.Gson
import com.obnevio.verse.editor.ce.beans.CommonEditorBlockState
import com.obnevio.verse.editor.ce.beans.CommonEditorStyleEnabledState
import com.obnevio.verse.editor.ce.beans.CommonEditorStyleState
import com.obnevio.verse.editor.ce.beans.CommonEditorStyleValue
import com.obnevio.verse.editor.ce.beans.CommonEditorTextSelectState
import com.obnevio.verse.editor.views.EditorToolbar
import logging.Logger
import org.json.JSONObject

class CommonEditorStateHolder {

    /**
     * Holds toolbars as ResultListener instances. registerToolbar skips duplicates, so each
     * toolbar is notified once per update.
     */
    private val toolbars = mutableListOf<ResultListener>()

    /**
     * Non-null defaults let readers see an empty state before the first updateStyles call.
     */
    var styleState: CommonEditorStyleState = CommonEditorStyleState()
        private set

    var styleValue: CommonEditorStyleValue = CommonEditorStyleValue()
        private set

    var enabledState: CommonEditorStyleEnabledState = CommonEditorStyleEnabledState()
        private set

    /**
     * Null until a blockState section parses, and null again after any update that lacks one.
     */
    var blockState: CommonEditorBlockState? = null
        private set

    var textSelectState: CommonEditorTextSelectState? = null
        private set

    /**
     * attach and detach are plain aliases for registerToolbar and unregisterToolbar.
     */
    fun attach(editorToolbar: EditorToolbar) = registerToolbar(editorToolbar)

    fun detach(editorToolbar: EditorToolbar) = unregisterToolbar(editorToolbar)

    fun registerToolbar(editorToolbar: EditorToolbar) {
        if (toolbars.contains(editorToolbar)) {
            return
        }
        
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "register: $editorToolbar", null)
        }

        toolbars.add(editorToolbar)
    }

    fun unregisterToolbar(editorToolbar: EditorToolbar) {

        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "unregister: $editorToolbar", null)
        }

        // Removing a toolbar that was never registered does nothing, since List.remove just
        // returns false.
        toolbars.remove(editorToolbar)
    }

    fun updateStyles(json: JSONObject) {
        val gson = Gson()
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "start updating common editor styles. state json : $json", null)
        }

        // measure
        val startTime = System.currentTimeMillis()

        try {
            // getJSONObject throws when the key is absent or not an object, and the catch then
            // leaves the earlier styleState untouched.
            styleState = gson.fromJson(json.getJSONObject("state").toString(), CommonEditorStyleState::class.java)
        } catch (e: Throwable) {
            Logger.logThrowable(Log.DEBUG, null, null, e)
        }

        try {
            styleValue = gson.fromJson(json.getJSONObject("value").toString(), CommonEditorStyleValue::class.java)
        } catch (e: Throwable) {
            Logger.logThrowable(Log.DEBUG, null, null, e)
        }

        try {
            enabledState = gson.fromJson(json.getJSONObject("enabled").toString(), CommonEditorStyleEnabledState::class.java)
        } catch (e: Throwable) {
            Logger.logThrowable(Log.DEBUG, null, null, e)
        }

        try {
            blockState = gson.fromJson(json.getJSONObject("blockState").toString(), CommonEditorBlockState::class.java)
            println("blockState: $blockState")
        } catch (e: Throwable) {
            // Unlike the first three sections, a failure here clears the field, so a block state
            // from an older update does not survive one without it.
            blockState = null
            Logger.logThrowable(Log.DEBUG, null, null, e)
        }

        try {
            textSelectState = gson.fromJson(json.getJSONObject("textSelectedState").toString(), CommonEditorTextSelectState::class.java)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "textSelectState: $textSelectState", null)
            }
        } catch (e: Throwable) {
            textSelectState = null
            Logger.logThrowable(Log.DEBUG, null, null, e)
        }

        val endTime = System.currentTimeMillis()
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "end updating common editor styles. costs ${endTime - startTime} ms.", null)
        }

        // module and version are read but not used further
        if (json.has("module")) {
            val module: String = json.optString("module")
        }

        if (json.has("version")) {
            val version: String = json.optString("version")
        }
        
        // Each listener has its own try, so an exception from one onResult is logged and the
        // remaining toolbars are still notified.
        toolbars.forEach {
            try {
                Logger.isLoggable(Log.INFO, null).run {
                    if (this) Logger.log(Log.INFO, "notify style update to $it", null)
                }

                // measure
                val time = System.currentTimeMillis()

                // Passes the holder itself; listeners read the freshly assigned properties through
                // it.
                it.onResult(this)

                // measure
                Logger.isLoggable(Log.INFO, null).run {
                    if (this) Logger.log(Log.INFO, "notifyUpdate costs ${System.currentTimeMillis() - time} ms.", null)
                }
            } catch (e: Exception) {
                Logger.logThrowable(Log.ERROR, null, null, e)
            }
        }
    }
}
