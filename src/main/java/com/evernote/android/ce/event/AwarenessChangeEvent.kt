/*
 * Carries a list of UserInfo entries, serialized through a generated Moshi adapter.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AwarenessChangeEvent(val userList: List<UserInfo>) : CeEvent()
