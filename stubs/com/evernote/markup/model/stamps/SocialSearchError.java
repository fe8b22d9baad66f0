// Stands in for the markup stamp model (com.evernote.markup.model.stamps): the kind of the "com.evernote.skitch.question"
// stamp, used as a key when annotations are counted.
package com.evernote.markup.model.stamps;

import com.evernote.skitchkit.models.SkitchDomStamp;

public interface SocialSearchError extends SkitchDomStamp {
}
