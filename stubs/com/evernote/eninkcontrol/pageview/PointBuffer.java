// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the points of a live stroke.
package com.evernote.eninkcontrol.pageview;

public class PointBuffer {

    /** A run of x,y pairs drawn between two times (ms). */
    public static class Segment {
        public float[] coords = new float[0];
        public long startTime;
        public long endTime;

        public boolean isEmpty() {
            return coords == null || coords.length == 0;
        }
    }
}
