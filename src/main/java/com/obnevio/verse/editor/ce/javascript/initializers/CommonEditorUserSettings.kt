/*
 * Immutable user and account values where only businessAuthToken has a default (null), so every
 * other field, including the nullable authToken, businessID and formalName, must be passed
 * explicitly.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorUserSettings constructor(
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
    val formalName: String?,
    val isMaterialMember: Boolean,
    val isMaterialVip: Boolean
)
