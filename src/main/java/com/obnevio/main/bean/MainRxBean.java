package com.obnevio.main.bean;

/**
 * A main-screen event on the bus; its code says what happened (2: the home tab tapped twice,
 * 3: search opened).
 */
public class MainRxBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
