package com.evernote.publicinterface

import android.net.Uri
import com.evernote.client.Account
import io.reactivex.Single

/** Links into an account's shared (PES) and space content. */
class BusinessUriHelper(private val account: Account?) {

    fun isPesLink(uri: Uri?): Boolean =
        uri != null && uri.toString().startsWith(NotesContract.PES_BASE_CONTENT_URI.toString())

    /** The content link a PES link stands for, in the account's own content. */
    fun resolvePesLink(url: String): Single<String> = Single.fromCallable {
        NotesContract.BASE_CONTENT_URI.toString() + url.removePrefix(NotesContract.PES_BASE_CONTENT_URI.toString())
    }

    /** A link to a space: `.../spaces/<spaceGuid>`. */
    fun isWorkspaceLink(uri: Uri?): Boolean {
        val segments = uri?.pathSegments ?: return false
        val spaces = segments.indexOf("spaces")
        return spaces >= 0 && segments.size > spaces + 1
    }
}
