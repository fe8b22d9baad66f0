package com.evernote.payment

/** Keeps the payment screen for the steps that run after its views are built. */
class FileSharingAppAdapter(val fragment: NewPaymentFragment)
