/*
 * Content providers here only label the process they start in. Each subclass supplies a LogType,
 * and onCreate stores it in the shared LogType.current. Android creates a process's providers
 * during startup, so the label is set early. The data operations throw, and call returns null.
 */
package com.obnevio.verse.process

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.process.LogType

abstract class ProcessNameProvider : ContentProvider() {

    /**
     * Label written into LogType.current. Each concrete provider fixes one value.
     */
    abstract val processName: LogType

    // Records the process name once, when the provider starts with its process
    override fun onCreate(): Boolean {
        // A second provider in the same process would overwrite the label, so a non-null value
        // fails loudly instead.
        if (LogType.current != null) {
            throw IllegalStateException("Process name was already set, this shouldn't happen")
        }
        LogType.current = processName
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // The provider stores no data, so each data operation refuses.
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    /**
     * Unlike the data methods, call quietly returns nothing.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = null
}
