// Stands in for the markup core (com.evernote.markupcore.rendering): tool sizes scaled to the screen density, and
// the annotation renderer built over them.
package com.evernote.markupcore.rendering;

import android.content.Context;

import com.evernote.markup.render.RendererBuilderBase;
import com.evernote.markup.render.ToolSize;
import com.evernote.skitchkit.views.rendering.view.ViewRenderer;

public class ContextRendererFactory extends RendererBuilderBase {
    private final float density;

    public ContextRendererFactory(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private float step(ToolSize size) {
        return size == null ? 1f : size.ordinal() + 1;
    }

    @Override
    public float getLineWidth(ToolSize size) {
        return 2f * step(size) * density;
    }

    @Override
    public float getArrowSize(ToolSize size) {
        return 8f * step(size) * density;
    }

    @Override
    public float getFontSize(ToolSize size) {
        return (8f + 4f * step(size)) * density;
    }

    public ViewRenderer buildRenderer() {
        return new ViewRenderer(this);
    }

    public ViewRenderer getViewRenderer() {
        return buildRenderer();
    }

    public ViewRenderer createViewRenderer() {
        return buildRenderer();
    }
}
