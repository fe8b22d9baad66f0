package com.evernote.skitchkit.models.traversal.criteria;

import com.evernote.skitchkit.models.SkitchDomNode;

/**
 * A criteria checked against the nodes of a document.
 *
 * Each node is passed to {@link #checkNodeBasedOnCriteria(SkitchDomNode)}.
 * Afterwards {@link #isCriteriaMet} tells whether the criteria has been met.
 *
 */
public interface SkitchDomCriteria
{
    /**
     * Called once per visited node, before isCriteriaMet is read.
     */
    public void checkNodeBasedOnCriteria(SkitchDomNode node);

    public boolean isCriteriaMet();
}
