package com.evernote.android.pagecam;

/** What a native PageCam call ended with. */
public enum ReturnCode {
    OK(0),
    ERROR(-1);

    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The code of a native result; any value other than 0 is an error. */
    public static ReturnCode fromInt(int value) {
        return value == OK.value ? OK : ERROR;
    }
}
