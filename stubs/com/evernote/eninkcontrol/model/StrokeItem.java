// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a stroke of a page layer: its outline path, colour, width and pen points.
package com.evernote.eninkcontrol.model;

import android.graphics.Path;

import com.evernote.eninkcontrol.penkit.model.StrokePoint;

import java.util.ArrayList;
import java.util.List;

public class StrokeItem extends PageItem {

    private final Path path = new Path();
    private final List<StrokePoint> points = new ArrayList<>();
    private int color;
    private float width;

    public Path getPath() {
        return path;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public List<StrokePoint> getPoints() {
        return points;
    }
}
