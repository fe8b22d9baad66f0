// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: makes the tool that moves a
// node from where it was touched.
package com.evernote.skitchkit.views.active;

import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomNode;

public class TranslateViewProducerImpl implements TranslateViewProducer {
    public ActiveTool createTranslateTool(final SkitchDomNode node, FrameTransform transform, float x, float y) {
        return new ActiveTool() {
            @Override
            public SkitchDomNode getWrappedNode() {
                return node;
            }
        };
    }
}
