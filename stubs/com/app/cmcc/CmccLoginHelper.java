package com.app.cmcc;

/**
 * Stand-in for the China Mobile one-tap sign-in SDK helper. The SDK is not available here, so
 * setting it up does nothing and no sign-in through it is possible.
 */
public final class CmccLoginHelper {

    private static final CmccLoginHelper INSTANCE = new CmccLoginHelper();

    private CmccLoginHelper() {
    }

    public static CmccLoginHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
