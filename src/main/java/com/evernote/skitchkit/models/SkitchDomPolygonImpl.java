/*
 * Keeps the vertex array in the inherited extension map, which is created on the first set and
 * tagged "Polygon"; getVertices returns null until then.
 */
package com.evernote.skitchkit.models;

import java.util.HashMap;

public class SkitchDomPolygonImpl extends SkitchDomVectorImpl implements SkitchDomPolygon {
    private static final String VERTICES_KEY = "vertices";

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomPolygon#getVertices()
     */
    @Override
    public SkitchDomPoint[] getVertices() {
        if (extension == null) {
            return null;
        }

        // Returns the same array the caller stored, so edits to that array change the polygon.
        return (SkitchDomPoint[]) extension.get(VERTICES_KEY);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomPolygon#setVertices(com.evernote.skitchkit.models.SkitchDomPoint[])
     */
    @Override
    public void setVertices(SkitchDomPoint[] vertices) {
        setupExtension();
        extension.put(VERTICES_KEY, vertices);
    }

    /**
     * TYPE here resolves to SkitchDomPolygon.TYPE, so subclasses that call this still tag the
     * outer map "Polygon".
     */
    protected void setupExtension() {
        if (extension == null) {
            extension = new HashMap<Object, Object>();
            extension.put(TYPE_KEY, TYPE);
        }
    }
}
