// Stands in for the markup kit's PDF input handling (com.evernote.skitchkit.views.handlers.input): it would read the
// markup document saved inside a marked-up PDF. The reader is not shipped here, so every input counts as a plain
// PDF.
package com.evernote.skitchkit.views.handlers.input;

import com.evernote.markupkit.model.DocumentBundle;

import docs.pdf.core.errors.UnreadableFileException;

import java.io.File;

public class InputTypeHelper {
    public DocumentBundle prepare(File source, File target) throws FileSharingAppAdapter, UnreadableFileException {
        throw new FileSharingAppAdapter("no markup document in " + source);
    }
}
