package com.evernote.skitchkit.models;

import android.graphics.PointF;

/**
 * Root node of a drawing. Children are layers (background, annotation, text), and content nodes
 * are routed into those layers rather than added directly.
 */
public interface SkitchDomDocument extends SkitchDomNode {
    /**
     * Type tag stored in the node's type field, so serialized documents can be told apart from
     * other nodes.
     */
    String TYPE = "Document";

    /**
     * Add a SkitchDomBitmap node to this document.
     *
     * @param bitmap
     */
    void add(SkitchDomBitmap bitmap);

    /**
     * Add a general node to this document.
     *
     * @param node
     */
    void add(SkitchDomNode node);

    /**
     * Add a SkitchDomStamp node to this document.
     *
     * @param stamp
     */
    void add(SkitchDomStamp stamp);

    /**
     * Add a SkitchDomText node to this document.
     *
     * @param text
     */
    void add(SkitchDomText text);

    /**
     * Add a vector node to this document.
     *
     * @param vector
     */
    void add(SkitchDomVector vector);

    /**
     * Add to the user agent history
     *
     * @param agent
     */
    void addToUserAgentHistory(String agent);

    /**
     * @return true if the text layer or the annotation layer of this document has any nodes,
     * false otherwise
     */
    boolean containsAnnotations();

    /**
     * @param node
     * @return true if this document contains the given a node, false otherwise
     */
    boolean containsNode(SkitchDomNode node);

    /**
     * @return the annotation layer
     */
    SkitchDomLayer getAnnotationLayer();

    /**
     * @return the background layer
     */
    SkitchDomLayer getBackgroundLayer();

    /**
     * @return the content scale factor
     */
    Float getContentScaleFactor();

    /**
     * @return the CoordinateSystem
     */
    SkitchDomDocumentImpl.CoordinateSystem getCoordinateSystem();

    /**
     * @return the scale of the device (such as Retina or other High Density screens)
     */
    Float getDeviceScale();

    /**
     * @return the first text on this document, or null if no text on the document
     */
    String getFirstText();

    /**
     * @return the frame of this document
     */
    SkitchDomRect getFrame();

    /**
     * @return the largest dimensions this document could expand to, based on its background
     */
    PointF getLargestHeightWidthBackground();

    /**
     * The document's metadata, which may be null until set or until a user agent is added.
     */
    Metadata getMetadata();

    /**
     * @return the page number
     */
    Integer getPageNumber();

    /**
     * @return the text layer
     */
    SkitchDomLayer getTextLayer();

    /**
     * @return true if the background layer is null or has no children
     */
    boolean hasEmptyBackground();

    /**
     * Remove the given node from this document.
     *
     * @param node
     */
    void remove(SkitchDomNode node);

    /**
     * Set the content scale factor for this document.
     *
     * @param scaleFactor
     */
    void setContentScaleFactor(float scaleFactor);

    /**
     * Set the coordinate system of this document.
     *
     * @param coordinateSystem
     */
    void setCoordinateSystem(SkitchDomDocumentImpl.CoordinateSystem coordinateSystem);

    /**
     * Set the device scale of this document.
     *
     * @param deviceScale
     */
    void setDeviceScale(float deviceScale);

    /**
     * Set the frame of this document.
     *
     * @param frame
     */
    void setFrame(SkitchDomRect frame);

    /**
     * Replaces the whole metadata object, including any user agent history already recorded.
     */
    void setMetadata(Metadata metadata);

    /**
     * Set the page number of this document.
     *
     * @param pageNumber
     */
    void setPageNumber(Integer pageNumber);
}
