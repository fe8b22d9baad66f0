package com.evernote.skitchkit.views.state;

import com.evernote.skitchkit.models.SkitchDomText;

/**
 * The markup editor's current settings that the popups and views share; here the style new text
 * is given.
 */
public class EditorState {
    private SkitchDomText.TextStyle currentTextStyle;

    public void setCurrentTextStyle(SkitchDomText.TextStyle currentTextStyle) {
        this.currentTextStyle = currentTextStyle;
    }
}
