package com.evernote.markup.render;

/**
 * Base of the factories that build renderers: it gives the drawing sizes each ToolSize stands for.
 */
public abstract class RendererBuilderBase {

    public abstract float getLineWidth(ToolSize size);

    public abstract float getArrowSize(ToolSize size);

    public abstract float getFontSize(ToolSize size);
}
