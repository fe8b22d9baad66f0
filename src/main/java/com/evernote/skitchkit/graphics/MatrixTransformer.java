package com.evernote.skitchkit.graphics;

import android.graphics.Paint;

/**
 * The paint the renderers stroke with, tied to the transform between document and target space.
 */
public class MatrixTransformer extends Paint {
    private FrameTransform transform;

    public MatrixTransformer() {
    }

    public MatrixTransformer(FrameTransform transform) {
        this.transform = transform;
    }
}
