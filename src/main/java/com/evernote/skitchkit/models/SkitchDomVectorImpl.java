/*
 * Vector annotation node that stores a path as a string, plus fill and stroke colours and a line
 * width. The Android path and the centre point are not cached: each request parses the stored
 * string again with ArrowPathBuilder, so both follow the latest setPath. The node's markup colour
 * is taken from its stroke colour.
 */
package com.evernote.skitchkit.models;

import android.graphics.Path;
import android.graphics.Point;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;
import com.evernote.skitchkit.views.ArrowPathBuilder;

public class SkitchDomVectorImpl extends SkitchDomNodeImpl implements SkitchDomVector {

    private String path;
    private SkitchDomColor fillColor;
    private SkitchDomColor strokeColor;
    private float lineWidth;

    public SkitchDomVectorImpl() {
        super();
        type = "Vector";
    }

    @Override
    public void acceptVisitor(SkitchDomVisitor visitor) {
        visitor.execute(this);
    }

    @Override
    public Path getAndroidPath() {
        // With no path string there is nothing to parse, so callers get null rather than a Path.
        if (path == null) {
            return null;
        }
        // A new builder parses the string on every call, so the result always matches the current
        // path.
        ArrowPathBuilder builder = new ArrowPathBuilder();
        builder.parse(path);
        return builder.buildPath();
    }

    @Override
    public SkitchDomPoint getCenter() {
        Point center;
        if (path == null) {
            return null;
        }
        ArrowPathBuilder builder = new ArrowPathBuilder();
        builder.parse(path);
        // The builder's centre is an Android Point with int coordinates, which are copied into a
        // new SkitchDomPoint.
        center = builder.getCenter();

        SkitchDomPoint point = new SkitchDomPoint();
        point.setX(center.x);
        point.setY(center.y);
        return point;
    }

    @Override
    public MarkupColor getColor() {
        // Vectors report their stroke colour as their markup colour, or null when no stroke is
        // set.
        return getStrokeColor() != null ? getStrokeColor().fromSkitchDomColor() : null;
    }

    @Override
    public SkitchDomColor getFillColor() {
        return fillColor;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public SkitchDomColor getStrokeColor() {
        return strokeColor;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void setFillColor(SkitchDomColor fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void setStrokeColor(SkitchDomColor color) {
        strokeColor = color;
    }
}
