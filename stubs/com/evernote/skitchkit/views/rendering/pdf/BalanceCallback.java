// Stands in for the Skitch PDF renderer (com.evernote.skitchkit.views.rendering.pdf), not shipped here: it would draw
// a page's annotations into the PDF. This stand-in draws none, so the PDF keeps its pages as they are.
package com.evernote.skitchkit.views.rendering.pdf;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.views.rendering.view.ViewRenderer;

public class BalanceCallback {
    private final Participant container;
    private ViewRenderer annotationRenderer;

    public BalanceCallback(Participant container) {
        this.container = container;
    }

    public void setAnnotationRenderer(ViewRenderer annotationRenderer) {
        this.annotationRenderer = annotationRenderer;
    }

    public void renderPage(SkitchDomDocument page, int pageNumber) {
    }
}
