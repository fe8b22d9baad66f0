// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the segments of a path that cross one horizontal band, as x0,y0,x1,y1 runs in a growing array.
package com.evernote.eninkcontrol.geometry;

import java.util.Arrays;

public class PathSegmentBucket {

    /** The coordinates; the first size() entries are used. */
    public float[] points;
    private final int growBy;
    private int size;

    /** Room for {@code initialSegments} segments at first, then {@code growBySegments} more each time it is full. */
    public PathSegmentBucket(int initialSegments, int growBySegments) {
        this.points = new float[Math.max(1, initialSegments) * 4];
        this.growBy = Math.max(1, growBySegments) * 4;
    }

    public void addSegment(float x0, float y0, float x1, float y1) {
        if (size + 4 > points.length) {
            points = Arrays.copyOf(points, points.length + growBy);
        }
        points[size++] = x0;
        points[size++] = y0;
        points[size++] = x1;
        points[size++] = y1;
    }

    /** The number of coordinates used (four per segment). */
    public int size() {
        return size;
    }
}
