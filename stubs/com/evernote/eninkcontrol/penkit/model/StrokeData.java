// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the colour and the points of the pen-kit strokes of one style.
package com.evernote.eninkcontrol.penkit.model;

import java.util.ArrayList;
import java.util.List;

public class StrokeData {

    private int color;
    private List<StrokePoint> points = new ArrayList<>();

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<StrokePoint> getPoints() {
        return points;
    }

    public void setPoints(List<StrokePoint> points) {
        this.points = points;
    }
}
