package com.obnevio.task.tomato.bean;

import androidx.annotation.Keep;

/**
 * A clock state change posted on the RxBus; time is the remaining focus time in seconds, when known.
 */
@Keep
public class TomatoRxBusBean {
    private TomatoState state = TomatoState.TOMATO_READY;
    private Integer time;

    public TomatoState getState() {
        return state;
    }

    public void setState(TomatoState state) {
        this.state = state;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }
}
