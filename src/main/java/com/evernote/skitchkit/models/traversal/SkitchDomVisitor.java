package com.evernote.skitchkit.models.traversal;

import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;

/**
 * Base interface for traversal visitors of a Skitch document. Any methods in this should be added to
 * {@link SkitchDomTraverser}.
 */
public interface SkitchDomVisitor
{
    /**
     * Fallback for nodes that are none of the specific kinds below; each node kind dispatches to
     * exactly one overload.
     */
    public void execute(SkitchDomNode node);

    public void execute(SkitchDomVector vector);

    public void execute(SkitchDomArrow arrow);

    public void execute(SkitchDomBitmap bitmap);

    public void execute(SkitchDomText text);

    /**
     * A new overload here must also be added to every implementer, including the traverser
     * subclasses.
     */
    public void execute(SkitchDomStamp stamp);
}
