package com.evernote.skitchkit.models.traversal.criteria;

import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

/**
 * Checks if a document has 4 or more lines of plain text. Other markups will cause
 * this criteria to fail the test. So if the document has other markups except paragraphs, 
 * then this criteria fails.
 */
public class FourLinesOfPlainTextCriteria implements SkitchDomCriteria, SkitchDomVisitor
{
    private static final int MINIMUM_NUMBER_OF_TEXT_LINES = 4;

    private int mPlainTextCounter = 0;

    private boolean mOtherAnnotExists = false;

    @Override
    public void checkNodeBasedOnCriteria(SkitchDomNode node) {
        node.acceptVisitor(this);
    }

    @Override
    public boolean isCriteriaMet() {
        // One non-paragraph markup anywhere fails the check, however many paragraph lines exist.
        return (!mOtherAnnotExists && mPlainTextCounter >= MINIMUM_NUMBER_OF_TEXT_LINES);
    }

    @Override
    public void execute(SkitchDomNode node) {

    }

    @Override
    public void execute(SkitchDomVector vector) {
        mOtherAnnotExists = true;
    }

    @Override
    public void execute(SkitchDomArrow arrow) {
        mOtherAnnotExists = true;
    }

    /**
     * Bitmaps are ignored, so a background image does not count as another markup.
     */
    @Override
    public void execute(SkitchDomBitmap bitmap) {

    }

    @Override
    public void execute(SkitchDomText text) {
        // Each paragraph text node counts as one line, whatever its text contains.
        if (text.getTextStyle() == SkitchDomText.TextStyle.PARAGRAPH_TEXT) {
            mPlainTextCounter++;
        } else {
            // Any other text style counts as a markup and fails the criteria.
            mOtherAnnotExists = true;
        }
    }

    @Override
    public void execute(SkitchDomStamp stamp) {
        mOtherAnnotExists = true;
    }
}
