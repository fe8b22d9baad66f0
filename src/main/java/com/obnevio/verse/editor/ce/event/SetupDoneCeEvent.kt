package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

/**
 * Carries no fields; only its type signals the event.
 */
@JsonClass(generateAdapter = true)
class SetupDoneCeEvent : CeEvent()
