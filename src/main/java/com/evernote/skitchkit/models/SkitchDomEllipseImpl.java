/*
 * Keeps every ellipse attribute in the inherited extension map, under fixed string keys, instead
 * of in fields. Setters create the map on first use and tag it with the type "Ellipse". Getters
 * return null when the map or the key is absent.
 */
package com.evernote.skitchkit.models;

import java.util.HashMap;

public class SkitchDomEllipseImpl extends SkitchDomVectorImpl implements SkitchDomEllipse {
    private static final String CENTER_KEY = "center";
    private static final String THETA_KEY = "theta";
    private static final String X_RADIUS_KEY = "xradius";
    private static final String Y_RADIUS_KEY = "yradius";

    /**
     * Only the first call creates the map; later calls keep existing entries, so setting one
     * attribute never clears another.
     */
    private void setupExtension() {
        if (extension == null) {
            extension = new HashMap<Object, Object>();
            extension.put(TYPE_KEY, TYPE);
        }
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#getCenter()
     */
    @Override
    public SkitchDomPoint getCenter() {
        if (extension == null) {
            return null;
        }

        return (SkitchDomPoint) extension.get(CENTER_KEY);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#getTheta()
     */
    @Override
    public Float getTheta() {
        if (extension == null) {
            return null;
        }

        // The casts expect the values the setters put in, which autobox float to Float. A map
        // passed to setExtension that holds another type under these keys would throw
        // ClassCastException here.
        return (Float) extension.get(THETA_KEY);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#getXRadius()
     */
    @Override
    public Float getXRadius() {
        if (extension == null) {
            return null;
        }

        // For example, setXRadius(5f) stores Float 5.0 under "xradius" and this returns it; before
        // any setter has run it returns null.
        return (Float) extension.get(X_RADIUS_KEY);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#getYRadius()
     */
    @Override
    public Float getYRadius() {
        if (extension == null) {
            return null;
        }

        return (Float) extension.get(Y_RADIUS_KEY);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#setCenter(com.evernote.skitchkit.models.SkitchDomPoint)
     */
    @Override
    public void setCenter(SkitchDomPoint center) {
        setupExtension();
        extension.put(CENTER_KEY, center);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#setTheta(float)
     */
    @Override
    public void setTheta(float theta) {
        setupExtension();
        extension.put(THETA_KEY, theta);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#setXRadius(float)
     */
    @Override
    public void setXRadius(float xRadius) {
        setupExtension();
        extension.put(X_RADIUS_KEY, xRadius);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomEllipse#setYRadius(float)
     */
    @Override
    public void setYRadius(float yRadius) {
        setupExtension();
        extension.put(Y_RADIUS_KEY, yRadius);
    }
}
