// Stands in for the Skitch stamp pack (com.evernote.skitch.render.stamps): the "com.evernote.skitch.perfect" stamp.
package com.evernote.skitch.render.stamps;

import com.evernote.skitchkit.models.SkitchDomStampImpl;

public class StampHeart extends SkitchDomStampImpl {
    public StampHeart() {
        setStampName("com.evernote.skitch.perfect");
    }
}
