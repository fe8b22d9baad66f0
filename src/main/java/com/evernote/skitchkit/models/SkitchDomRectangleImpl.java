/*
 * Keeps the corner radius in a second map nested under the "extension" key of the polygon's
 * extension map. That nested map carries its own type "Rectangle", while the outer map keeps
 * "Polygon".
 */
package com.evernote.skitchkit.models;

import java.util.HashMap;
import java.util.Map;

public class SkitchDomRectangleImpl extends SkitchDomPolygonImpl implements SkitchDomRectangle {
    private static final String CORNER_RADIUS_KEY = "cornerRadius";
    private static final String EXTENSION_EXTENSION_KEY = "extension";
    private static final String TYPE = "Rectangle";

    /**
     * Transient, so after deserialization it is null. The next set call then rebuilds it from the
     * restored nested map, keeping the corner radius held in it.
     */
    private transient HashMap<Object, Object> extensionExtension;

    private void setupExtensionExtension() {
        super.setupExtension();

        if (extensionExtension == null) {
            // Copying the restored map and putting the copy back replaces the old nested map with
            // the live field, so later puts show in both.
            Object restored = extension.get(EXTENSION_EXTENSION_KEY);
            extensionExtension = restored instanceof Map
                    ? new HashMap<Object, Object>((Map<?, ?>) restored)
                    : new HashMap<Object, Object>();
            extensionExtension.put(TYPE_KEY, TYPE);
            extension.put(EXTENSION_EXTENSION_KEY, extensionExtension);
        }
    }

    @Override
    public Float getCornerRadius() {
        if (extension == null) {
            return null;
        }

        if (extension.get(EXTENSION_EXTENSION_KEY) == null) {
            return null;
        }

        // Reads through the outer map rather than the transient field, so it also works right
        // after deserialization, before any setter runs.
        return (Float) ((Map) extension.get(EXTENSION_EXTENSION_KEY)).get(CORNER_RADIUS_KEY);
    }

    @Override
    public void setCornerRadius(float cornerRadius) {
        setupExtensionExtension();
        extensionExtension.put(CORNER_RADIUS_KEY, cornerRadius);
    }

    @Override
    public void setVertices(SkitchDomPoint[] vertices) {
        super.setVertices(vertices);
        // Ensures the nested map exists once vertices are set, even if no corner radius has been
        // set yet.
        setupExtensionExtension();
    }
}
