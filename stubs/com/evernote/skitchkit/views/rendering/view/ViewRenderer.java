// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.rendering): draws annotation shapes in the
// sizes of one screen. The shape drawing is not shipped here.
package com.evernote.skitchkit.views.rendering.view;

import com.evernote.markup.render.RendererBuilderBase;

public class ViewRenderer {
    private final RendererBuilderBase sizes;

    public ViewRenderer(RendererBuilderBase sizes) {
        this.sizes = sizes;
    }

    public RendererBuilderBase getSizes() {
        return sizes;
    }
}
