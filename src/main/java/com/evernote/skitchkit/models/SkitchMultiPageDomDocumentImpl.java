package com.evernote.skitchkit.models;

import android.annotation.SuppressLint;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Multi-page document that keeps its child documents in a map indexed by page number,
 * so that getPage can look pages up directly. addPage adds a document to both the
 * children list and the map.
 */
public class SkitchMultiPageDomDocumentImpl extends SkitchDomNodeImpl implements SkitchMultipageDomDocument {

    /**
     * Page number to page lookup, built lazily. It stays null if indexChildren ran while the
     * children list was null.
     */
    private Map<Integer, SkitchDomDocument> mDocumentIndex;

    /**
     * Set by the first indexChildren call so the getters do not keep retrying a failed build.
     */
    private boolean mIndexHasRan;

    public SkitchMultiPageDomDocumentImpl() {
        super();
    }

    /**
     * Rejects null pages and pages with no number. Builds the index first if needed, so the new
     * page is not lost when the index is built later.
     */
    private void addDocumentToIndex(SkitchDomDocument page) {
        if (page == null || page.getPageNumber() == null) {
            throw new IllegalArgumentException("Document can not have a null page number");
        }

        if (!isDocumentIndexed()) {
            indexChildren();
        }

        mDocumentIndex.put(page.getPageNumber(), page);
    }

    private boolean isDocumentIndexed() {
        return mDocumentIndex != null;
    }

    @Override
    public void addPage(SkitchDomDocument document) {
        // The child list is updated before the index, so an indexChildren run here already picks
        // up the new page. If the page number is null, the exception comes after the page has been
        // added to the list.
        getChildren().add(document);
        addDocumentToIndex(document);
    }

    @Override
    public void acceptVisitor(SkitchDomVisitor visitor) {
    }

    /* (non-Javadoc)
    * @see com.evernote.skitchkit.models.SkitchMultipageDomDocument#containsAnnotations()
    */
    @Override
    public boolean containsAnnotations() {
        // Assumes the index exists; throws if no page was added and no children were set.
        for (SkitchDomDocument page : mDocumentIndex.values()) {
            if (page.containsAnnotations()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MarkupColor getColor() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.evernote.skitchkit.models.SkitchMultipageDomDocument#getNumberOfPages()
    */
    @Override
    public int getNumberOfPages() {
        if (!isDocumentIndexed()) {
            if (mIndexHasRan) {
                return 0;
            } else {
                indexChildren();
            }
        }

        // An empty index counts as zero pages, not as one.
        if (!isDocumentIndexed() || mDocumentIndex.size() == 0) {
            return 0;
        }

        // The count comes from the highest page number, so gaps count as pages. Pages 0 and 3 give
        // a count of 4.
        int highestPage = 0;
        for (Integer pageNumber : mDocumentIndex.keySet()) {
            if (pageNumber > highestPage) {
                highestPage = pageNumber;
            }
        }

        // Page numbers are zero based, so the count is the highest page number plus one.
        return highestPage + 1;
    }

    /* (non-Javadoc)
    * @see com.evernote.skitchkit.models.SkitchMultipageDomDocument#getPage(int)
    */
    @Override
    public SkitchDomDocument getPage(int pageNumber) {
        if (!isDocumentIndexed()) {

            // Build the index at most once; if it already ran without producing a map, give up.
            if (mIndexHasRan) {
                return null;
            } else {
                indexChildren();
            }
        }
        return isDocumentIndexed() ? mDocumentIndex.get(pageNumber) : null;

    }

    /**
     * Rebuilds the page-number index from the child documents.
     */
    @SuppressLint("UseSparseArrays")
    public void indexChildren() {
        // Marked as run even if it returns early, so a null children list is not indexed again by
        // the getters.
        mIndexHasRan = true;

        if (getChildren() == null) {
            return;
        }

        mDocumentIndex = new HashMap<Integer, SkitchDomDocument>();
        for (SkitchDomNode child : getChildren()) {
            if (child instanceof SkitchDomDocument) {
                SkitchDomDocument childDomNode = (SkitchDomDocument) child;
                // Pages with the same number overwrite each other, and the last one in the list
                // wins.
                mDocumentIndex.put(childDomNode.getPageNumber(), childDomNode);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setChildren(CopyOnWriteArrayList<SkitchDomNode> children) {
        super.setChildren(children);
        // Replacing the children always rebuilds the index, so it matches the new list.
        indexChildren();
    }

}
