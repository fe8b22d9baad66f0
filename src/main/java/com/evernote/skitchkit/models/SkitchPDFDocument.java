package com.evernote.skitchkit.models;

/**
 * A SkitchDomDocument for PDF content.
 */
public interface SkitchPDFDocument extends SkitchDomDocument {
    /**
     * Fixed scale applied to PDF document content.
     */
    public static final float DOCUMENT_SCALE_FACTOR = 0.66f;
}
