// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.rendering), not shipped here: a visitor that
// draws the nodes of a document.
package com.evernote.skitchkit.views.rendering;

import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

public interface DrawingVisitorBase extends SkitchDomVisitor, DrawingVisitor {
}
