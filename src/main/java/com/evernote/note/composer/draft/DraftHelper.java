package com.evernote.note.composer.draft;

import java.util.List;

/**
 * What a note screen's save takes from the screen: whether its content may be saved now, and the
 * attachments that go with it.
 */
public interface DraftHelper {

    /** The screen's content may be saved now. */
    boolean isValid();

    /** The note's attachments as the screen holds them; null when the screen changes none. */
    List<DraftResource> getDraftResources();
}
