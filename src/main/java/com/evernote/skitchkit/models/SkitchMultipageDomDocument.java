package com.evernote.skitchkit.models;

/**
 * Document made of numbered page documents.
 */
public interface SkitchMultipageDomDocument extends SkitchDomNode {
    public static final String TYPE = "MultiPageDocument";

    public void addPage(SkitchDomDocument page);

    public boolean containsAnnotations();

    public int getNumberOfPages();

    /**
     * Returns the page with the specified page number, or null if it can not be found.
     */
    public SkitchDomDocument getPage(int pageNumber);
}
