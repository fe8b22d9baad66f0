/*
 * Holds a color tag view, the edit-tag dialog fragment and a color tag, so that a click on the
 * view calls the fragment's static onColorTagClicked with all three.
 */
package com.obnevio.verse.tag.view.dialog;

import android.view.View;

import com.obnevio.verse.tag.view.VerseColorTagView;

import colortag.ColorTag;

public final class ColorTagClickListener implements View.OnClickListener {

    public final VerseColorTagView tagView;

    public final EditTagDialogFragment fragment;

    /**
     * This is the tag passed to the handler on every click, not one read from the view at click
     * time.
     */
    public final ColorTag colorTag;

    public ColorTagClickListener(VerseColorTagView verseColorTagView, EditTagDialogFragment editTagDialogFragment, ColorTag colorTag) {
        this.tagView = verseColorTagView;
        this.fragment = editTagDialogFragment;
        this.colorTag = colorTag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditTagDialogFragment.onColorTagClicked(this.tagView, this.fragment, this.colorTag);
    }
}
