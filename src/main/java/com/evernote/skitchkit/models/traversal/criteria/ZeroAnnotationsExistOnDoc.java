/*
 * The criteria stays met until a vector, arrow, text or stamp node reaches it, while plain nodes
 * and bitmaps leave it unchanged. checkNodeBasedOnCriteria sends each node through acceptVisitor,
 * which calls back the matching execute overload.
 */
package com.evernote.skitchkit.models.traversal.criteria;

import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

public class ZeroAnnotationsExistOnDoc implements SkitchDomCriteria, SkitchDomVisitor
{
    /**
     * Starts true, so a document where no annotation is visited, including an empty one, meets the
     * criteria; once cleared it is never set back.
     */
    private boolean mCriteriaMet = true;

    @Override
    public void checkNodeBasedOnCriteria(SkitchDomNode node) {
        node.acceptVisitor(this);
    }

    @Override
    public boolean isCriteriaMet() {
        return mCriteriaMet;
    }

    @Override
    public void execute(SkitchDomNode node) {}

    @Override
    public void execute(SkitchDomVector vector) {
        mCriteriaMet = false;
    }

    @Override
    public void execute(SkitchDomArrow arrow) {
        mCriteriaMet = false;
    }

    @Override
    public void execute(SkitchDomBitmap bitmap) {
    }

    @Override
    public void execute(SkitchDomText text) {
        mCriteriaMet = false;
    }

    @Override
    public void execute(SkitchDomStamp stamp) {
        mCriteriaMet = false;
    }
}
