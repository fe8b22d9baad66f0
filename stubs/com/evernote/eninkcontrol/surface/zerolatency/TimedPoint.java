// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a stroke point with its time (ms) and pressure.
package com.evernote.eninkcontrol.surface.zerolatency;

public class TimedPoint {

    public final long time;
    public final float x;
    public final float y;
    public final float pressure;

    public TimedPoint(long time, float x, float y, float pressure) {
        this.time = time;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }
}
