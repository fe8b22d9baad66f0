/*
 * Node that holds a text string, which can be read and replaced.
 */
package com.evernote.skitchkit.models;

public interface SkitchTextLayerNode extends SkitchDomNode {
    String getText();

    void setText(String text);
}
