package com.evernote.skitchkit.models;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

/**
 * Plain container node. The layer id, not the class, decides whether it is the background,
 * annotation or text layer.
 */
public class SkitchDomLayer extends SkitchDomNodeImpl {
    /**
     * The three ids below are matched with equals in the is*Layer checks; a layer with any other
     * id matches none of them.
     */
    public static final String ANNOTATION_LAYER_ID = "__annotation__";
    public static final String BACKGROUND_LAYER_ID = "__background__";
    public static final String LAYER_ID_KEY = "layerId";
    public static final String TEXT_LAYER_ID = "__text__";

    private String layerId;

    /**
     * The layer id stays null until set, so a new layer matches no role.
     */
    public SkitchDomLayer() {
        type = "Layer";
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.traversal.Traversable#acceptVisitor(com.evernote.skitchkit.models.traversal.SkitchDomVisitor)
     */
    @Override
    public void acceptVisitor(SkitchDomVisitor visitor) {

    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomNode#getColor()
     */
    @Override
    public MarkupColor getColor() {
        return null;
    }

    /**
     * @return the layer id
     */
    public String getLayerId() {
        return layerId;
    }

    /**
     * @return true if this layer is an annotation layer, false otherwise
     */
    public boolean isAnnotationLayer() {
        return ANNOTATION_LAYER_ID.equals(layerId);
    }

    /**
     * @return true if this layer is a background layer, false otherwise
     */
    public boolean isBackgroundLayer() {
        return BACKGROUND_LAYER_ID.equals(layerId);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomNode#isSelectable()
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * @return true if this layer is a text layer, false otherwise
     */
    public boolean isTextLayer() {
        return TEXT_LAYER_ID.equals(layerId);
    }

    /**
     * @param layerId
     */
    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }
}
