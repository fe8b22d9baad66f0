/*
 * Draft helper for the card-scan note fragment: its validity and resource queries throw
 * NullPointerException until the fragment's cardscanView exists, then report valid with no draft
 * resources.
 */
package com.evernote.cardscan;

import com.evernote.note.composer.draft.DraftResource;
import com.evernote.note.composer.richtext.RichTextComposerNative;
import com.evernote.ui.NewNoteFragment;

import java.util.List;

class CardscanDraftHelper extends NewNoteFragment<RichTextComposerNative>.NoteDraftHelper {

    final CardscanNoteFragment fragment;

    CardscanDraftHelper(CardscanNoteFragment fragment) {
        // Binds this inner-class instance to the given fragment as its enclosing NewNoteFragment.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public boolean isValid() {
	if(fragment.cardscanView==null)
		throw new NullPointerException();
        return true;
    }

    @Override
    public List<DraftResource> getDraftResources() {
	if(fragment.cardscanView==null)
		throw new NullPointerException();
        return null;
    }
}
