/*
 * Collects the markups a free-drawing eraser may remove. getEraseableNodes puts a fresh list in
 * mFoundNodes and traverses the document, and the traverser's execute callbacks append matching
 * nodes to that list. Vectors, arrows, text and stamps are taken whenever a list exists, bitmaps
 * only when their type is Pixelation, and other nodes when they are selectable or of type
 * Pixelation.
 */
package com.evernote.skitchkit.models.traversal;

import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Traverses nodes in a Skitch Document and keeps track of
 * markups that are erasable by a "free drawing" eraser.
 *
 */
public class SkitchEraseMarkupTraverser extends SkitchDomTraverser
{
    private Collection<SkitchDomNode> mFoundNodes;

    @Override
    public void execute(SkitchDomNode node) {
        // The field is null until the first getEraseableNodes call, so execute calls made before
        // then add nothing.
        if (mFoundNodes != null) {
            if (node.isSelectable() || node.getType().equals("Pixelation")) {
                mFoundNodes.add(node);
            }
        }
    }

    /**
     * Traverses nodes in the skitch document and returns the list of erasable markups
     */
    public synchronized Collection<SkitchDomNode> getEraseableNodes(SkitchDomDocument document) {
        // A new list on each call keeps earlier results out of this one, and synchronized stops
        // two callers on one instance from filling the shared field at the same time.
        mFoundNodes = new LinkedList<SkitchDomNode>();
        traverseNodes(document);
        return mFoundNodes;
    }

    @Override
    public void execute(SkitchDomVector vector) {
        if (mFoundNodes != null) {
            mFoundNodes.add(vector);
        }
    }

    @Override
    public void execute(SkitchDomArrow arrow) {
        if (mFoundNodes != null) {
            mFoundNodes.add(arrow);
        }
    }

    @Override
    public void execute(SkitchDomBitmap bitmap) {
        if (bitmap.getType().equals("Pixelation")) {
            mFoundNodes.add(bitmap);
        }
    }

    @Override
    public void execute(SkitchDomText text) {
        if (mFoundNodes != null) {
            mFoundNodes.add(text);
        }
    }

    @Override
    public void execute(SkitchDomStamp stamp) {
        if (mFoundNodes != null) {
            mFoundNodes.add(stamp);
        }
    }
}
