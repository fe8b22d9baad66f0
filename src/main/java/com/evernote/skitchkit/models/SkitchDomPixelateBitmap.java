/*
 * Bitmap node whose constructor replaces the inherited type with "Pixelation".
 */
package com.evernote.skitchkit.models;

public class SkitchDomPixelateBitmap extends SkitchDomBitmapImpl {
    public static final String TYPE = "Pixelation";

    public SkitchDomPixelateBitmap() {
    	super();
    	type = TYPE;
    }
}
