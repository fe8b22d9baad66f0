/*
 * Holds the optional winback strategy nested inside the offer response.
 */
package com.evernote.ui.winback

import androidx.annotation.Keep

@Keep
data class WinbackOfferDiscountInfo(val discountInfo: WinbackOfferBaseStrategy?)
