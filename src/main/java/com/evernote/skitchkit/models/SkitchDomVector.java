/*
 * Contract for path-based vector nodes: the path as a string and as an Android Path, fill and
 * stroke colours, line width and a centre point.
 */
package com.evernote.skitchkit.models;

import android.graphics.Path;

public interface SkitchDomVector extends SkitchDomNode {
    public String getPath();

    public void setPath(String path);

    public Path getAndroidPath();

    public SkitchDomColor getFillColor();

    public void setFillColor(SkitchDomColor fillColor);

    public SkitchDomColor getStrokeColor();

    public void setStrokeColor(SkitchDomColor strokeColor);

    public void setLineWidth(float width);

    public float getLineWidth();

    public SkitchDomPoint getCenter();
}
