package com.obnevio.supernote.paywall.model;

/** The free-trial state as PaywallInfo.freeTrialStatus carries it. */
public enum FreeTrialStatus {
    NONE(0),
    USING(1),
    USE_END(2);

    private final int code;

    FreeTrialStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
