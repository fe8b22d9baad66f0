/*
 * Serves files to other apps through a content provider, each identified by a URI registered in a
 * process-wide map together with a grant whose modes limit how the file may be opened. attachInfo
 * records the provider's authority, onCreate injects the MIME finder and display-name adapter, and
 * getType, openFile and query all look the URI up in that map. openFile and query throw the
 * exception built by denyAccess for an unregistered URI, while getType falls back to a generic
 * type. Because the authority and the map live in the companion object, every instance and
 * subclass shares them, and the provider attached last sets the authority.
 */
package com.evernote.android.permission.sharing

import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.evernote.android.arch.common.BaseContentProvider
import com.evernote.android.arch.common.mime.MimeTypeFinder
import com.evernote.shared.base.app.component.ComponentInjector
import java.io.File
import java.util.LinkedHashMap
import javax.inject.Inject

/**
 * [ContentProvider] used for sharing files across application boundaries. Each shared [File]
 * is looked up by its [Uri] in [sharedFiles].
 */
open class SharingContentProvider : BaseContentProvider() {

    companion object {

        /**
         * Columns returned when a caller passes no projection: display name, size and the _data
         * column.
         */
        private val DEFAULT_PROJECTION = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA)

        lateinit var authority: String

        /**
         * Insertion-ordered map from content URI to the shared file and the grant controlling its
         * open modes.
         */
        private val sharedFiles = LinkedHashMap<Uri, Pair<File, UriPermissionGranter.Grant>>()

        /**
         * Returns the same map instance typed as a Map, so later registrations are visible through
         * it.
         */
        fun getSharedFiles(): Map<Uri, Pair<File, UriPermissionGranter.Grant>> = sharedFiles
    }

    @Inject lateinit var mimeTypeFinder: dagger.Lazy<MimeTypeFinder>
    @Inject lateinit var fileSharingAppAdapter: dagger.Lazy<FileSharingAppAdapter>

    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        // Overwrites the shared authority each time any instance or subclass is attached.
        authority = info.authority
    }

    /**
     * Falls back to application/octet-stream both when the URI is not registered and when the MIME
     * finder yields null.
     */
    override fun getType(uri: Uri): String? =
        sharedFiles[uri]?.let { mimeTypeFinder.get().getMimeType(it.first) } ?: "application/octet-stream"

    override fun onCreate(): Boolean {
        // Injection must run here, before getType, openFile or query call the lazies; dagger.Lazy
        // defers building each dependency until its first get().
        ComponentInjector.getComponent(context!!, SharingProviderComponent::class.java).inject(this)
        return true
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val (file, grant) = sharedFiles[uri] ?: throw denyAccess(uri)
        // The requested mode string must appear in the grant's modes, so a grant holding only "r"
        // makes a "w" or "rw" request throw.
        if (mode !in grant.modes) {
            throw denyAccess(uri)
        }
        // parseMode turns the mode string into open flags and throws IllegalArgumentException for
        // a string it does not recognise.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * Returns a single-row cursor describing the shared file behind [uri]. Access to a URI that
     * is not shared is denied.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // Only the file is taken from the pair; the grant's modes are not checked here.
        val (file) = sharedFiles[uri] ?: throw denyAccess(uri)
        // Null projection uses the defaults; otherwise _data is appended when absent, so a request
        // for [display name] yields [display name, _data].
        val columns: Array<String> = if (projection == null) {
            DEFAULT_PROJECTION
        } else {
            // Force the inclusion of the `_data` column.
            if (projection.contains(MediaStore.MediaColumns.DATA)) {
                projection
            } else {
                arrayOf(*projection, MediaStore.MediaColumns.DATA)
            }
        }

        val values = ArrayList<Any?>(columns.size)
        for (c in columns) {
            // Values line up index by index with columns; _data and any unrecognised column
            // receive null.
            when (c) {
                // Uses the adapter's display name when it returns one, else the file's own name.
                OpenableColumns.DISPLAY_NAME -> values.add(fileSharingAppAdapter.get().getDisplayName(file) ?: file.name)
                // File.length() returns 0 when the file does not exist.
                OpenableColumns.SIZE -> values.add(file.length())
                else -> values.add(null)
            }
        }

        // Capacity 1 because the cursor always holds exactly one row describing the file.
        val output = MatrixCursor(columns, 1)
        output.addRow(values.toTypedArray())
        return output
    }
}
