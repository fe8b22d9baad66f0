/*
 * Stores the start and end points in the inherited extension map under fixed keys instead of in
 * fields. Setters create the map on demand and tag it with type "Line". Getters return null if the
 * map or the key is missing.
 */
package com.evernote.skitchkit.models;

import java.util.HashMap;

public class SkitchDomLineImpl extends SkitchDomVectorImpl implements SkitchDomLine {
    private static final String END_POINT_KEY = "endPoint";
    private static final String START_POINT_KEY = "startPoint";

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomLine#getEndPoint()
     */
    @Override
    public SkitchDomPoint getEndPoint() {
        if (extension == null) {
            return null;
        }

        // Returns null for a line whose end point was never set, even when the start point exists.
        return (SkitchDomPoint) extension.get(END_POINT_KEY);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomLine#getStartPoint()
     */
    @Override
    public SkitchDomPoint getStartPoint() {
        if (extension == null) {
            return null;
        }

        return (SkitchDomPoint) extension.get(START_POINT_KEY);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomLine#setEndPoint(com.evernote.skitchkit.models.SkitchDomPoint)
     */
    @Override
    public void setEndPoint(SkitchDomPoint endPoint) {
        setupExtension();
        extension.put(END_POINT_KEY, endPoint);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomLine#setStartPoint(com.evernote.skitchkit.models.SkitchDomPoint)
     */
    @Override
    public void setStartPoint(SkitchDomPoint startPoint) {
        setupExtension();
        extension.put(START_POINT_KEY, startPoint);
    }

    /**
     * Protected so subclasses can reuse or override it. It only creates and tags the map when
     * absent, leaving existing entries, including ones from setExtension, untouched.
     */
    protected void setupExtension() {
        if (extension == null) {
            extension = new HashMap<Object, Object>();
            extension.put(TYPE_KEY, TYPE);
        }
    }
}
