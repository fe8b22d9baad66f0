// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: makes the tool that moves a
// node.
package com.evernote.skitchkit.views.active;

public interface TranslateViewProducer {
}
