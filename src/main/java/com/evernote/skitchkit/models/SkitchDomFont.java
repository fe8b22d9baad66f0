package com.evernote.skitchkit.models;

import java.io.Serializable;

/**
 * The font of a text node; a size of 0 means none was given.
 */
public class SkitchDomFont implements Serializable {
    private float size;

    public float getSize() {
        return size;
    }
}
