// Stands in for the Skitch stamp pack (com.evernote.skitch.render.stamps): the "com.evernote.skitch.exclaim" stamp.
package com.evernote.skitch.render.stamps;

import com.evernote.skitchkit.models.SkitchDomStampImpl;

public class StampNotice extends SkitchDomStampImpl {
    public StampNotice() {
        setStampName("com.evernote.skitch.exclaim");
    }
}
