/*
 * The criteria is decided once, from the page count given at construction. Per-node checks do
 * nothing, so isCriteriaMet returns the constructor's result.
 */
package com.evernote.skitchkit.models.traversal.criteria;

import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

public class DocumentPageCountCriteria implements SkitchDomCriteria
{
    private static final int MINIMUM_PAGES = 2;
    private boolean meetsMinimumPage = false;

    /**
     * For example, 3 pages gives 3 - 1 = 2, which is at least 2, so it is met; 2 pages gives 1, so
     * it is not.
     */
    public DocumentPageCountCriteria(SkitchMultipageDomDocument doc) {
        // one page is not counted
        meetsMinimumPage = ((doc.getNumberOfPages() - 1) >= MINIMUM_PAGES);
    }

    @Override
    public void checkNodeBasedOnCriteria(SkitchDomNode node)
    {
    }

    @Override
    public boolean isCriteriaMet()
    {
        return meetsMinimumPage;
    }
}
