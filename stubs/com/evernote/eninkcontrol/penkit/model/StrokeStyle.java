// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a pen-kit stroke style (colour and width); styles with the same colour and width are equal.
package com.evernote.eninkcontrol.penkit.model;

public class StrokeStyle {

    private final int color;
    private final float width;

    public StrokeStyle(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StrokeStyle)) {
            return false;
        }
        StrokeStyle other = (StrokeStyle) o;
        return color == other.color && Float.compare(width, other.width) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * color + Float.floatToIntBits(width);
    }
}
