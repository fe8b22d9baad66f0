/*
 * Top-level winback offer payload whose optional result holds the discount information.
 */
package com.evernote.ui.winback

import androidx.annotation.Keep

@Keep
data class WinbackOfferResponse(val result: WinbackOfferDiscountInfo?)
