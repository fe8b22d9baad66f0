/*
 * A content provider that starts successfully but rejects every standard operation with
 * UnsupportedOperationException. Subclasses override only the operations they serve.
 */
package com.evernote.android.arch.common

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

abstract class BaseContentProvider : ContentProvider() {

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }

    /**
     * Declared to return Nothing, so a subclass can use it where a value is expected, for example
     * uri.lastPathSegment ?: denyAccess(uri), and the compiler treats any code after the call as
     * unreachable.
     */
    protected fun denyAccess(uri: Uri): Nothing {
        throw SecurityException("Not allowed to access $uri")
    }
}
