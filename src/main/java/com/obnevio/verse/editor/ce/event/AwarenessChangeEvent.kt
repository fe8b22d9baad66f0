/*
 * Event carrying the users reported through awareness, as UserInfo entries.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AwarenessChangeEvent(val userList: List<UserInfo>) : CeEvent()
