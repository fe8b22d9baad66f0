/*
 * Line contract: a start point and an end point, with "Line" as type.
 */
package com.evernote.skitchkit.models;

public interface SkitchDomLine extends SkitchDomVector {
    public static final String TYPE = "Line";

    SkitchDomPoint getEndPoint();

    SkitchDomPoint getStartPoint();

    void setEndPoint(SkitchDomPoint endPoint);

    void setStartPoint(SkitchDomPoint startPoint);
}
