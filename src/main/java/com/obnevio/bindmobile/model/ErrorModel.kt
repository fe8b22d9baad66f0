/*
 * Serializable error entry holding one code read from a response's errors list.
 */
package com.obnevio.bindmobile.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class ErrorModel(val code: String) : Serializable
