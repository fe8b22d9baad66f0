package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

/**
 * User-specific settings for the common editor
 */
@Keep
data class CommonEditorUserSettings(
    val displayName: String,
    val userID: Int,
    val authToken: String?,
    val businessAuthToken: String? = null,
    val accountType: String,
    val shardID: String,
    val serviceHost: String,
    val businessID: Int?,
    val isBusinessAdmin: Boolean,
    val isEvernoteChina: Boolean,
    val isBusiness: Boolean,
    val formalName: String?
)
