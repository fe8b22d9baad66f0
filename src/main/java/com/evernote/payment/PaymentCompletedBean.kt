package com.evernote.payment

import androidx.annotation.Keep

/** Posted on the RxBus when a purchase flow ends: whether it went through, else its error. */
@Keep
data class PaymentCompletedBean(val success: Boolean, val error: String?)
