// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: something drawn live
// on the drawing view.
package com.evernote.skitchkit.views.active;

import com.evernote.skitchkit.models.traversal.SkitchCurrentDrawingVisitor;

public interface ActiveRenderable {
    void acceptVisitor(SkitchCurrentDrawingVisitor visitor);
}
