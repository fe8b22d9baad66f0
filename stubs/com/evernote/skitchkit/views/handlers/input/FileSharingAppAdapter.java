// Stands in for the markup kit's PDF input handling (com.evernote.skitchkit.views.handlers.input): thrown when an
// input PDF carries no markup document of its own, so it is taken as a plain PDF.
package com.evernote.skitchkit.views.handlers.input;

public class FileSharingAppAdapter extends Exception {
    public FileSharingAppAdapter(String message) {
        super(message);
    }
}
