/*
 * Line node type that adds an arrow size; the ratio constant caps the size relative to the line
 * length.
 */
package com.evernote.skitchkit.models;

public interface SkitchDomArrow extends SkitchDomLine
{

    public static final String TYPE = "Arrow";

    public static final float ARROW_TO_TAIL_RESIZE_RATIO = 5f;

    Float getToolArrowSize();

    void setToolArrowSize(Float size);
}
