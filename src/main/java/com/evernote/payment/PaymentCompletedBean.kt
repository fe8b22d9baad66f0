package com.evernote.payment

import androidx.annotation.Keep

/** Posted on the RxBus when a purchase flow ends: whether it went through, else its error code and message. */
@Keep
data class PaymentCompletedBean(val success: Boolean, val code: String?, val error: String?)
