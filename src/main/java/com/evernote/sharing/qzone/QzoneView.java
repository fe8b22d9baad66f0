package com.evernote.sharing.qzone;

/** The view side of a Qzone share, handed to its dialog. */
public interface QzoneView {
}
