// Stands in for the Skitch core (com.evernote.skitchcore.hit): finds the node under a touch.
package com.evernote.skitchcore.hit;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;

public interface HitDetector {
    SkitchDomNode findNodeAt(SkitchDomDocument document, float x, float y);
}
