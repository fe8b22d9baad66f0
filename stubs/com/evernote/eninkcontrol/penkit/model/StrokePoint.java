// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a pen-kit stroke point.
package com.evernote.eninkcontrol.penkit.model;

public class StrokePoint {

    public float x;
    public float y;
    public float pressure;
}
