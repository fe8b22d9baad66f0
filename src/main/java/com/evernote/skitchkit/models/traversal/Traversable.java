package com.evernote.skitchkit.models.traversal;

/**
 * All element classes of a Skitch document should implement this Traversable
 * interface to allow visiting nodes in the document tree.
 */
public interface Traversable
{
    /**
     * Accepts an implementation of the visitor interface to visit the document tree
     * @param visitor
     */
    void acceptVisitor(SkitchDomVisitor visitor);
}
