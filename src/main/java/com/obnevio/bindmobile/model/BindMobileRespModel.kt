/*
 * Serializable result of a bind request: a success flag, an optional phone number and an optional
 * error list.
 */
package com.obnevio.bindmobile.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class BindMobileRespModel(
        val success: Boolean,
        val phoneNumber: String?,
        val errors: List<ErrorModel>?
) : Serializable
