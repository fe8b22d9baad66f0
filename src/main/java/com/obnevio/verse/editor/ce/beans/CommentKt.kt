/*
 * Defines comment status codes, audit status codes and the supported comment version; JvmName sets
 * the Java class name.
 */
@file:JvmName("CommentKt")

package com.obnevio.verse.editor.ce.beans

const val COMMENT_STATUS_CREATED = 0
const val COMMENT_STATUS_EDITED = 1
const val COMMENT_STATUS_DELETED = 2

const val AUDIT_STATUS_PROHIBIT = 0
const val AUDIT_STATUS_APPROVED = 1
const val AUDIT_STATUS_UNDER_REVIEW = 2

const val SUPPORT_VERSION = 1
