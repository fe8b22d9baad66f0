/*
 * A mutable x,y pair in document coordinates. FrameTransform.mapPoint overwrites it in place with
 * the mapped position.
 */
package com.evernote.skitchkit.models;

import java.io.Serializable;

/**
 * A point of the document model, in document coordinates.
 */
public class SkitchDomPoint implements Serializable {
    private float x;
    private float y;

    /**
     * With no arguments the point starts at (0,0).
     */
    public SkitchDomPoint() {
    }

    public SkitchDomPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
