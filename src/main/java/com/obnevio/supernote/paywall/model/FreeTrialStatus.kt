package com.obnevio.supernote.paywall.model

/** Where the user stands with the free trial of the paid plan, by the code the service sends. */
enum class FreeTrialStatus(private val code: Int) {
    NONE(0),
    USING(1),
    USE_END(2);

    fun getCode(): Int = code
}
