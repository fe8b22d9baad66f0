/*
 * Serves read-only files for note resources, and a fixed set of queries over the current account's
 * database, to callers that pass EvernoteProvider.checkCallerAccess. Each request that reads data
 * first looks up the current account. It then calls inject so that account's component fills
 * fileHelper and database, and those lateinit fields are used only after that step. File requests
 * are routed by the UriMatcher set up in attachInfo, while query compares the whole URI string
 * against fixed values. Each table query uses a strict SQLiteQueryBuilder whose projection map
 * lists that table's own columns.
 */
package com.evernote.provider

import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.evernote.AppComponent
import com.evernote.client.Account
import com.evernote.client.AccountManager
import com.evernote.android.arch.common.BaseContentProvider
import com.evernote.client.AccountFileStore
import com.evernote.shared.base.app.component.ComponentInjector
import java.io.File

class ThirdPartyIntegrationProvider : BaseContentProvider() {

    /**
     * Stays empty until attachInfo registers the resource pattern, so before that every match
     * gives NO_MATCH.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Set by inject for the current account; openFile reads it only after calling inject.
     */
    lateinit var fileHelper: dagger.Lazy<AccountFileStore>

    /**
     * Set by inject; reading it before any inject throws UninitializedPropertyAccessException.
     */
    lateinit var database: SQLiteDatabase

    /**
     * Fetched anew on every read; the !! throws if the provider has no context yet.
     */
    private val accountComponent: AccountManager
        get() = ComponentInjector.getComponent(context!!, AppComponent::class.java).accountManager()

    /**
     * Looks up the component kept for this account and lets it fill fileHelper and database; if
     * the entry is missing or of another type, the cast throws.
     */
    private fun inject(account: Account) {
        (accountComponent.accountComponents()[account] as ThirdPartyIntegrationProviderComponent)
            .inject(this)
    }

    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)

        // Code 1 matches, for example, notes/abc/resources/def under this provider's authority,
        // since each * stands for exactly one path segment.
        uriMatcher.addURI(
                info.authority,
                "notes/*/resources/*",
                1
        )
    }

    /**
     * Offset 0 with length -1 (unknown length) exposes the whole file that openFile opened.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? =
            AssetFileDescriptor(openFile(uri, mode), 0, (-1).toLong())

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Only the exact mode "r" is served; "w", "rw" and every other mode go to denyAccess.
        if ("r" == mode) {
            EvernoteProvider.checkCallerAccess(context, uri, mode)

            when (uriMatcher.match(uri)) {
                1 -> {
                    // denyAccess stands where a value is required, so it never returns normally;
                    // with no current account the request ends here.
                    val account = accountComponent.currentAccount ?: denyAccess(uri)
                    inject(account)

                    // The path is looked up with the rewritten URI, a null path is denied, and the
                    // file is opened read-only whatever mode was passed.
                    return ParcelFileDescriptor.open(
                        File(fileHelper.get().getFilePath(toVerseUri(uri), mode) ?: denyAccess(uri)),
                        ParcelFileDescriptor.MODE_READ_ONLY
                    )
                }
                else -> denyAccess(uri)
            }
        } else {
            denyAccess(uri)
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Access is checked as a read for every URI, before the URI is dispatched.
        EvernoteProvider.checkCallerAccess(context, uri, "r")

        // Because the whole string must match, a trailing slash, a query string or any other
        // authority falls to else and yields null.
        when (uri.toString()) {
            "content://com.evernote.evernoteprovider/noteattrdata" -> {
                val account = accountComponent.currentAccount ?: return null
                inject(account)

                return SQLiteQueryBuilder()
                        .apply {
                            isStrict = true
                            tables = "note_attribs_map_data"
                            setProjectionMap(columnsOf("note_attribs_map_data"))
                        }
                        .query(database, projection, selection, selectionArgs, null, null, sortOrder)
            }
            "content://com.evernote.evernoteprovider/resources" -> {
                val account = accountComponent.currentAccount ?: return null
                inject(account)

                return SQLiteQueryBuilder()
                        .apply {
                            isStrict = true
                            tables = "resources"
                            setProjectionMap(columnsOf("resources"))
                        }
                        .query(database, projection, selection, selectionArgs, null, null, sortOrder)
            }
            "content://com.evernote.evernoteprovider/preference/username",
            "content://com.evernote.evernoteprovider/preference/is_loggedin" -> return queryUserInfo(toVerseUri(uri))
            "content://com.evernote.evernoteprovider/allaccountnotes",
            "content://com.evernote.evernoteprovider/allaccountnotes/contentclass/lg.qmemo" -> {
                val account = accountComponent.currentAccount ?: return null
                inject(account)

                return SQLiteQueryBuilder()
                        .apply {
                            isStrict = true
                            tables = "notes"
                            // The builder ANDs this clause with the caller's selection, so both
                            // allaccountnotes URIs return the same active lg.qmemo notes with
                            // note_restrictions 0.
                            appendWhere("notes.content_class='lg.qmemo' AND notes.is_active=1 AND notes.note_restrictions=0")
                            // Adds a linked_notebook_guid column whose value is always null.
                            setProjectionMap(columnsOf("notes") + Pair("linked_notebook_guid", "null as linked_notebook_guid"))
                        }
                        .query(database, projection, selection, selectionArgs, null, null, sortOrder)
            }
            else -> return null
        }
    }

    /**
     * Receives the URI after toVerseUri has rewritten it.
     */
    private fun queryUserInfo(uri: Uri): Cursor? = EvernoteProvider.queryUserInfo(uri)

    /** The table's own columns, each as table.column: the names a caller's projection may ask for. */
    private fun columnsOf(table: String): Map<String, String> =
            database.query(table, null, null, null, null, null, null, "0").use { cursor ->
                cursor.columnNames.associateWith { "$table.$it" }
            }

    /**
     * Replaces every occurrence of the evernoteprovider authority in the URI string with the
     * second authority and leaves path and query unchanged, so .../preference/username keeps its
     * path.
     */
    private fun toVerseUri(uri: Uri) = Uri.parse(uri.toString().replace(
            oldValue = "com.evernote.evernoteprovider",
            newValue = "com.obnevio.verse.yinxiangprovider"))
}
