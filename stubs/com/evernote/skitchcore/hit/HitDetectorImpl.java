// Stands in for the Skitch core (com.evernote.skitchcore.hit): hit testing renders nodes to find the one under a
// touch, so it is a renderer. The shape geometry is not shipped here, so nothing is ever hit.
package com.evernote.skitchcore.hit;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.views.active.ActiveTool;
import com.evernote.skitchkit.views.rendering.DocumentRenderer;

public class HitDetectorImpl extends DocumentRenderer implements HitDetector {
    @Override
    public SkitchDomNode findNodeAt(SkitchDomDocument document, float x, float y) {
        return null;
    }

    public boolean isToolHit(ActiveTool tool, float x, float y) {
        return false;
    }
}
