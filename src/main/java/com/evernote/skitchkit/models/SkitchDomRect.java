/*
 * Serializable rectangle stored as an origin plus width and height. It converts to and from
 * Android Rect and RectF, whose edges are left, top, right and bottom.
 */
package com.evernote.skitchkit.models;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class SkitchDomRect implements Serializable {
    private float height;
    private float width;
    private float x;
    private float y;

    public SkitchDomRect() {
    }

    /**
     * Turns edges into a size: left 10 and right 30 give x 10 and width 20.
     */
    public SkitchDomRect(RectF rect) {
        x = rect.left;
        y = rect.top;
        width = rect.right - rect.left;
        height = rect.bottom - rect.top;
    }

    /**
     * Copies the four values, so later changes to the source do not affect this rect.
     */
    public SkitchDomRect(SkitchDomRect rect) {
        x = rect.getX();
        y = rect.getY();
        width = rect.getWidth();
        height = rect.getHeight();
    }

    public float getBottom() {
        return y + getHeight();
    }

    public float getCenterX() {
        return getX() + (getWidth() / 2);
    }

    public float getCenterY() {
        return getY() + (getHeight() / 2);
    }

    public float getHeight() {
        return height;
    }

    /**
     * Each edge is cast to int, which truncates toward zero: x 1.7 with width 2.6 gives left 1 and
     * right 4, since 4.3 becomes 4.
     */
    public Rect getRect() {
        return new Rect(
                (int) x,
                (int) y,
                (int) (x + width),
                (int) (y + height));
    }

    public RectF getRectF() {
        return new RectF(
                x,
                y,
                x + width,
                y + height);
    }

    public float getRight() {
        return x + getWidth();
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /*
     * Compares each edge with the given rect after rounding both to whole numbers.
     */
    public boolean roundedEquals(RectF rect) {
        // Math.round rounds halves up, so 10.4 and 9.6 both become 10 and match, while 2.5 rounds
        // to 3 and -2.5 to -2.
        return Math.round(getX()) == Math.round(rect.left) &&
                Math.round(getBottom()) == Math.round(rect.bottom) &&
                Math.round(getRight()) == Math.round(rect.right) &&
                Math.round(getY()) == Math.round(rect.top);
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
