/*
 * Polygon contract: an array of vertices, typed "Polygon".
 */
package com.evernote.skitchkit.models;

public interface SkitchDomPolygon extends SkitchDomVector {
    String TYPE = "Polygon";

    SkitchDomPoint[] getVertices();

    void setVertices(SkitchDomPoint[] vertices);
}
