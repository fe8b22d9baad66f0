/*
 * Walks a node tree depth first for subclasses and hands each descendant to the visitor after its
 * own descendants. The root itself is never visited, and a null node or child list ends that
 * branch.
 */
package com.evernote.skitchkit.models.traversal;

import com.evernote.skitchkit.models.SkitchDomNode;

/**
 * A helper implementation of SkitchDomVisitor that traverses all nodes.
 */
public abstract class SkitchDomTraverser implements SkitchDomVisitor {

    protected void traverseNodes(SkitchDomNode root) {
        if (root == null) {
            return ;
        }
        if (root.getChildren() == null) {
            return;
        }
        
        for (SkitchDomNode node : root.getChildren()) {
            traverseNodes(node);
            node.acceptVisitor(this);
        }
    }
}
