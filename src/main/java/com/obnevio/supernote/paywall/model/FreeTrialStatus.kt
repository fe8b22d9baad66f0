package com.obnevio.supernote.paywall.model

/** The free-trial state as PaywallInfo.freeTrialStatus carries it. */
enum class FreeTrialStatus(val code: Int) {
    NOT_USED(0),
    USING(1),
    USE_END(2)
}
