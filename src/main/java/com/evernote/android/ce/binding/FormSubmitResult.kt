/*
 * Gives a form submit's outcome, named "submitted" or "cancelled" in JSON.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.Json

/**
 * The submit result.
 */
enum class FormSubmitResult {

    @Json(name = "submitted")
    SUBMITTED,

    @Json(name = "cancelled")
    CANCELLED
}
