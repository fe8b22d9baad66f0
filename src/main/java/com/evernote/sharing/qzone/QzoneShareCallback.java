package com.evernote.sharing.qzone;

/** The presenter that shares a note to Qzone, as the note screen holds it. */
public interface QzoneShareCallback {
}
