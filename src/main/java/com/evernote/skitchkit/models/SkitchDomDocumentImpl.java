/*
 * Holds a drawing as a tree whose direct children are layers. The no-argument constructor builds a
 * background, an annotation and a text layer in that order, and the sized constructors add a frame
 * at the origin and, optionally, a device scale. Each typed add sends a node to one layer: bitmaps
 * to the background, vectors to the annotation layer, and stamps and text to the text layer. A
 * missing annotation or text layer is created on demand. The layer getters, containsNode and
 * remove find layers by scanning the children by layer id, so they expect every direct child to be
 * a SkitchDomLayer.
 */
package com.evernote.skitchkit.models;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An implementation class for a document instance. This base document has a simple background, annotation and text {@link SkitchDomLayer}
 * present during initial instantiation.
 */
public class SkitchDomDocumentImpl extends SkitchDomNodeImpl implements SkitchDomDocument {
    /**
     * Each constant carries a fixed integer returned by getValue; the numbers are not consecutive
     * (CENTER's ordinal is 2 but its value is 3), so convert with getValue rather than ordinal().
     */
    public enum CoordinateSystem {
        UNKNOWN(0),
        UPPER_LEFT(1),
        CENTER(3);

        private int value;

        private CoordinateSystem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Multiplier applied separately to the largest background bitmap width and height in
     * getLargestHeightWidthBackground.
     */
    private static final int EXPANDABLE_FACTOR = 3;
    /**
     * Also used as both the width and the height returned for an empty or missing background.
     */
    private static final int MAX_BLANK_DIMEN = 6000; //Ensure that no blank documents are larger than this in width or height

    /**
     * These values are boxed, so null means never set; each getter returns null until a
     * constructor or setter assigns the value.
     */
    private Float contentScaleFactor;
    private CoordinateSystem coordinateSystem;
    private Float deviceScale;
    private SkitchDomRect frame;
    /**
     * Created lazily by addToUserAgentHistory if still null, or supplied whole through
     * setMetadata.
     */
    private Metadata metadata;
    private Integer pageNumber;

    /**
     * Creates a SkitchDomDocument for a new Skitch (assumes the default scale for Density)
     */
    public SkitchDomDocumentImpl(int width, int height) {
        // this() runs first so the three default layers exist before the frame is built.
        this();

        // The frame starts at the origin: new SkitchDomDocumentImpl(800, 600) gives x 0, y 0,
        // width 800, height 600.
        frame = new SkitchDomRect();
        frame.setX(0f);
        frame.setY(0f);
        frame.setWidth(width);
        frame.setHeight(height);

        setFrame(frame);
    }

    /**
     * Creates a SkitchDomDocument for a new Skitch, taking the device scale from the display metrics
     */
    public SkitchDomDocumentImpl(int width, int height, DisplayMetrics metrics) {
        this(width, height);

        // DisplayMetrics.density is the screen's scale relative to the baseline density, for
        // example 2.0 on a screen twice as dense.
        setDeviceScale(metrics.density);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#add(com.evernote.skitchkit.models.SkitchDomBitmap)
     */
    @Override
    public void add(SkitchDomBitmap bitmap) {
        // Unlike the vector, stamp and text overloads, this does not create its layer, so it
        // relies on a background layer being present among the children.
        getBackgroundLayer().getChildren().add(bitmap);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#add(com.evernote.skitchkit.models.SkitchDomNode)
     */
    @Override
    public void add(SkitchDomNode node) {
        // Dispatches on the runtime type, testing vector first, then text, bitmap and stamp, so
        // the first matching test wins. A node matching none of them is dropped without error. The
        // casts make each call bind to the specific overload; without them the call would recurse
        // into this method.
        if (node instanceof SkitchDomVector) {
            add((SkitchDomVector) node);
        } else if (node instanceof SkitchDomText) {
            add((SkitchDomText) node);
        } else if (node instanceof SkitchDomBitmap) {
            add((SkitchDomBitmap) node);
        } else if (node instanceof SkitchDomStamp) {
            add((SkitchDomStamp) node);
        }
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#add(com.evernote.skitchkit.models.SkitchDomStamp)
     */
    @Override
    public void add(SkitchDomStamp stamp) {
        SkitchDomLayer textLayer = getTextLayer();

        // Stamps share the text layer with text nodes; createTextLayer appends a missing one as
        // the last child.
        if (textLayer == null) {
            textLayer = createTextLayer();
        }

        textLayer.getChildren().add(stamp);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#add(com.evernote.skitchkit.models.SkitchDomText)
     */
    @Override
    public void add(SkitchDomText text) {
        SkitchDomLayer textLayer = getTextLayer();

        if (textLayer == null) {
            // Builds the missing text layer inline; adding at index size() appends it last, the
            // same position createTextLayer uses.
            textLayer = new SkitchDomLayer();
            textLayer.setLayerId(SkitchDomLayer.TEXT_LAYER_ID);
            getChildren().add(getChildren().size(), textLayer);
        }

        textLayer.getChildren().add(text);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#add(com.evernote.skitchkit.models.SkitchDomVector)
     */
    @Override
    public void add(SkitchDomVector vector) {
        SkitchDomLayer annotationLayer = getAnnotationLayer();

        // createAnnotationLayer places a missing annotation layer directly after the background
        // layer when that layer comes first.
        if (annotationLayer == null) {
            annotationLayer = createAnnotationLayer();
        }

        annotationLayer.getChildren().add(vector);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#addToUserAgentHistory(java.lang.String)
     */
    @Override
    public void addToUserAgentHistory(String agent) {
        // Metadata is created on first use with version "1.1". A Metadata object already set
        // through setMetadata is kept with its own version.
        if (metadata == null) {
            metadata = new Metadata();
            metadata.setVersion("1.1");
        }

        metadata.addToUserAgentHistory(agent);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.traversal.Traversable#acceptVisitor(com.evernote.skitchkit.models.traversal.SkitchDomVisitor)
     */
    @Override
    public void acceptVisitor(SkitchDomVisitor visitor) {
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#containsAnnotations()
     */
    @Override
    public boolean containsAnnotations() {
        // Only the text and annotation layers count, so a document holding nothing but background
        // bitmaps reports no annotations.
        return (getTextLayer() != null && getTextLayer().getChildren().size() != 0) ||
                (getAnnotationLayer() != null && getAnnotationLayer().getChildren().size() != 0);
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#containsNode(com.evernote.skitchkit.models.SkitchDomNode)
     */
    @Override
    public boolean containsNode(SkitchDomNode node) {
        // Searches only the direct children of each layer. contains calls the argument's equals,
        // which for SkitchDomNodeImpl compares GUIDs, so a different instance with the same GUID
        // counts as present. The non-short-circuit |= checks all three layers even after a match.
        boolean found = false;

        SkitchDomNodeImpl textLayer = getTextLayer();

        if (textLayer != null) {
            found |= textLayer.getChildren().contains(node);
        }

        SkitchDomNodeImpl annotationLayer = getAnnotationLayer();

        if (annotationLayer != null) {
            found |= annotationLayer.getChildren().contains(node);
        }

        SkitchDomNodeImpl backgroundLayer = getBackgroundLayer();

        if (backgroundLayer != null) {
            found |= backgroundLayer.getChildren().contains(node);
        }

        return found;
    }

    /**
     * Keeps the layer order. An empty document gets the layer as its only child. A document whose
     * first child is the background layer gets it at index 1, so [background, text] becomes
     * [background, annotation, text]. Otherwise it goes to the front. The first child is cast to
     * SkitchDomLayer.
     */
    protected SkitchDomLayer createAnnotationLayer() {
        SkitchDomLayer annotationLayer = new SkitchDomLayer();
        annotationLayer.setLayerId(SkitchDomLayer.ANNOTATION_LAYER_ID);

        if (children.size() == 0) {
            children.add(annotationLayer);
        } else if (((SkitchDomLayer) children.get(0)).isBackgroundLayer()) {
            children.add(1, annotationLayer);
        } else {
            children.add(0, annotationLayer);
        }

        return annotationLayer;
    }

    /**
     * Appends, so a newly created text layer always ends up last among the children.
     */
    protected SkitchDomLayer createTextLayer() {
        SkitchDomLayer textLayer = new SkitchDomLayer();
        textLayer.setLayerId(SkitchDomLayer.TEXT_LAYER_ID);
        children.add(textLayer);
        return textLayer;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getAnnotationLayer()
     */
    @Override
    public SkitchDomLayer getAnnotationLayer() {
        // Returns the first child with the annotation layer id, or null if there is none or the
        // children list is null. Each child is cast to SkitchDomLayer, so a non-layer child
        // reached before the match throws ClassCastException.
        CopyOnWriteArrayList<SkitchDomNode> children = getChildren();

        if (children == null) {
            return null;
        }

        for (SkitchDomNode child : children) {
            SkitchDomLayer layer = (SkitchDomLayer) child;
            if (layer.isAnnotationLayer()) {
                return layer;
            }
        }

        return null;
    }

    /**
     * @return the background layer of this document
     */
    @Override
    public SkitchDomLayer getBackgroundLayer() {
        // Same scan and cast rule as getAnnotationLayer, matching the background layer id instead.
        CopyOnWriteArrayList<SkitchDomNode> children = getChildren();

        if (children == null) {
            return null;
        }

        for (SkitchDomNode child : children) {
            SkitchDomLayer layer = (SkitchDomLayer) child;
            if (layer.isBackgroundLayer()) {
                return layer;
            }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomNode#getColor()
     */
    @Override
    public MarkupColor getColor() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getContentScaleFactor()
     */
    @Override
    public Float getContentScaleFactor() {
        return contentScaleFactor;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getCoordinateSystem()
     */
    @Override
    public CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getDeviceScale()
     */
    @Override
    public Float getDeviceScale() {
        return deviceScale;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getFirstText()
     */
    @Override
    public String getFirstText() {
        // Reads only the first child of the text layer, which must be a SkitchTextLayerNode; an
        // empty or missing text layer yields null.
        if (getTextLayer() != null && getTextLayer().hasChildren()) {
            return ((SkitchTextLayerNode) getTextLayer().getChildren().get(0)).getText();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getFrame()
     */
    @Override
    public SkitchDomRect getFrame() {
        return frame;
    }

    /**
     * @return the largest dimensions the document could expand to (3x the largest background image dimen)
     */
    @Override
    public PointF getLargestHeightWidthBackground() {
        PointF heightWidthPoint = null;

        // With a non-empty background, takes the largest bitmap height and the largest width
        // separately and triples each, with x as width and y as height. Bitmaps of 800x600 and
        // 400x900 give PointF(2400, 2700). Children that are not bitmaps or have no frame are
        // skipped, so a background with no framed bitmaps yields (0, 0). An empty or missing
        // background yields (6000, 6000).
        if (!hasEmptyBackground() &&
                getBackgroundLayer() != null &&
                getBackgroundLayer().hasChildren()) {
            float biggestHeight = 0;
            float biggestWidth = 0;

            for (SkitchDomNode background : getBackgroundLayer().getChildren()) {
                if (background instanceof SkitchDomBitmap) {
                    SkitchDomBitmap bitmap = (SkitchDomBitmap) background;

                    SkitchDomRect bitmapFrame = bitmap.getFrame();

                    if (bitmapFrame == null) {
                        continue;
                    }

                    // Both maxima start at 0, so negative dimensions are never chosen and the
                    // result is never negative.
                    if (bitmapFrame.getHeight() >= biggestHeight) {
                        biggestHeight = bitmapFrame.getHeight();
                    }

                    if (bitmapFrame.getWidth() >= biggestWidth) {
                        biggestWidth = bitmapFrame.getWidth();
                    }
                }
            }
            heightWidthPoint = new PointF(EXPANDABLE_FACTOR * biggestWidth, EXPANDABLE_FACTOR * biggestHeight);
        } else {
            heightWidthPoint = new PointF(MAX_BLANK_DIMEN, MAX_BLANK_DIMEN);
        }

        return heightWidthPoint;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getMetadata()
     */
    @Override
    public Metadata getMetadata() {
        return metadata;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getPageNumber()
     */
    @Override
    public Integer getPageNumber() {
        return pageNumber;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#getTextLayer()
     */
    @Override
    public SkitchDomLayer getTextLayer() {
        // Same scan and cast rule as getAnnotationLayer, matching the text layer id.
        CopyOnWriteArrayList<SkitchDomNode> children = getChildren();

        if (children == null) {
            return null;
        }

        for (SkitchDomNode child : children) {
            SkitchDomLayer layer = (SkitchDomLayer) child;
            if (layer.isTextLayer()) {
                return layer;
            }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#hasEmptyBackground()
     */
    @Override
    public boolean hasEmptyBackground() {
        // Also true when the background layer's children list has been set to null.
        return getBackgroundLayer() == null ||
                getBackgroundLayer().getChildren() == null ||
                getBackgroundLayer().getChildren().size() <= 0;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomNode#isSelectable()
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#remove(com.evernote.skitchkit.models.SkitchDomNode)
     */
    @Override
    public void remove(SkitchDomNode node) {
        // Removes the first equal child from each of the three layers, matched through equals (by
        // GUID for SkitchDomNodeImpl). Nested children are not searched, and a node found in no
        // layer leaves the document unchanged.
        SkitchDomNodeImpl textLayer = getTextLayer();

        if (textLayer != null) {
            textLayer.getChildren().remove(node);
        }

        SkitchDomNodeImpl annotationLayer = getAnnotationLayer();

        if (annotationLayer != null) {
            annotationLayer.getChildren().remove(node);
        }

        SkitchDomNodeImpl backgroundLayer = getBackgroundLayer();

        if (backgroundLayer != null) {
            backgroundLayer.getChildren().remove(node);
        }
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#setContentScaleFactor(float)
     */
    @Override
    public void setContentScaleFactor(float contentScaleFactor) {
        this.contentScaleFactor = contentScaleFactor;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#setCoordinateSystem(com.evernote.skitchkit.models.SkitchDomDocumentImpl.CoordinateSystem)
     */
    @Override
    public void setCoordinateSystem(CoordinateSystem coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#setDeviceScale(float)
     */
    @Override
    public void setDeviceScale(float deviceScale) {
        this.deviceScale = deviceScale;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#setFrame(com.evernote.skitchkit.models.SkitchDomRect)
     */
    @Override
    public void setFrame(SkitchDomRect frame) {
        // Stores the reference, so later changes to the passed SkitchDomRect show through
        // getFrame.
        this.frame = frame;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#setMetadata(com.evernote.skitchkit.models.Metadata)
     */
    @Override
    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    /* (non-Javadoc)
     * @see com.evernote.skitchkit.models.SkitchDomDocument#setPageNumber(java.lang.Integer)
     */
    @Override
    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Creates the three standard layers and sets the document type; the sized constructors call
     * this first.
     */
    public SkitchDomDocumentImpl() {
        SkitchDomLayer backgroundLayer = new SkitchDomLayer();
        backgroundLayer.setLayerId(SkitchDomLayer.BACKGROUND_LAYER_ID);

        SkitchDomLayer annotationLayer = new SkitchDomLayer();
        annotationLayer.setLayerId(SkitchDomLayer.ANNOTATION_LAYER_ID);

        SkitchDomLayer textLayer = new SkitchDomLayer();
        textLayer.setLayerId(SkitchDomLayer.TEXT_LAYER_ID);

        // The order background, annotation, text is the layout that createAnnotationLayer and
        // createTextLayer reproduce when they rebuild a missing layer.
        getChildren().add(backgroundLayer);
        getChildren().add(annotationLayer);
        getChildren().add(textLayer);

        type = TYPE;
    }
}
