/*
 * Ellipse contract: a center point, x and y radii and a theta value, with "Ellipse" as its type.
 */
package com.evernote.skitchkit.models;

public interface SkitchDomEllipse extends SkitchDomVector {
    String TYPE = "Ellipse";

    @Override
    SkitchDomPoint getCenter();

    Float getTheta();

    Float getXRadius();

    Float getYRadius();

    void setCenter(SkitchDomPoint center);

    void setTheta(float theta);

    void setXRadius(float xRadius);

    void setYRadius(float yRadius);
}
