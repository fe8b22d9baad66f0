package com.evernote.skitchkit.models;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.Traversable;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main interface representing an individual node within the document.
 */
public interface SkitchDomNode extends Serializable, Traversable {
    /**
     * Key names for the node's serialized fields.
     */
    String CHILDREN_KEY = "children";
    String GUID_KEY = "guid";
    String TYPE_KEY = "type";

    /**
     * @return the child nodes
     */
    CopyOnWriteArrayList<SkitchDomNode> getChildren();

    /**
     * @return the color
     */
    MarkupColor getColor();

    /**
     * @return the extension node information
     */
    Map<Object, Object> getExtension();

    /**
     * @return the GUID
     */
    String getGuid();

    /**
     * @return the affine transform
     */
    SkitchAffineTransform getTransform();

    /**
     * @return the type of this node
     */
    String getType();

    /**
     * @return true if the child nodes exist and their count is above 0, false otherwise
     */
    boolean hasChildren();

    /**
     * @return true if this node can be selected, false otherwise
     */
    boolean isSelectable();

    /**
     * @param children
     */
    void setChildren(CopyOnWriteArrayList<SkitchDomNode> children);

    /**
     * @param extension
     */
    void setExtension(Map<Object, Object> extension);

    /**
     * @param guid
     */
    void setGuid(String guid);

    /**
     * Set the GUID from a Java UUID.
     *
     * @param guid
     */
    void setGuid(UUID guid);

    /**
     * @param transform
     */
    void setTransform(SkitchAffineTransform transform);
}
