// Stands in for the Skitch stamp pack (com.evernote.skitch.render.stamps): the "com.evernote.skitch.rejected" stamp.
package com.evernote.skitch.render.stamps;

import com.evernote.skitchkit.models.SkitchDomStampImpl;

public class StampX extends SkitchDomStampImpl {
    public StampX() {
        setStampName("com.evernote.skitch.rejected");
    }
}
