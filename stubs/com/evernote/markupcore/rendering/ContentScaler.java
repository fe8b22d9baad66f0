// Stands in for the markup core (com.evernote.markupcore.rendering): records on a document how its content was
// scaled on this screen.
package com.evernote.markupcore.rendering;

import android.content.res.Resources;

import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomDocument;

public class ContentScaler {
    private final Resources resources;
    private final FrameTransform transform;

    public ContentScaler(Resources resources, FrameTransform transform) {
        this.resources = resources;
        this.transform = transform;
    }

    public void applyContentScale(SkitchDomDocument document) {
        float[] values = new float[9];
        float scale = 1f;
        if (transform != null) {
            transform.getValues(values);
            scale = values[0] != 0f ? values[0] : 1f;
        }
        document.setContentScaleFactor(resources.getDisplayMetrics().density / scale);
    }
}
