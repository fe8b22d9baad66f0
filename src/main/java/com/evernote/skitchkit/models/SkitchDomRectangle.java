/*
 * Polygon that adds a corner radius stored as a boxed Float.
 */
package com.evernote.skitchkit.models;

public interface SkitchDomRectangle extends SkitchDomPolygon {
    Float getCornerRadius();

    void setCornerRadius(float cornerRadius);
}
