/*
 * Runnable that zeroes the composer view's left and right padding while keeping its current top
 * and bottom padding.
 */
package com.obnevio.verse.editor.composer.richtext;

import android.view.View;

final class PaddingResetRunnable implements Runnable {
    final boolean enabled;
    final RichTextComposer composer;

    PaddingResetRunnable(RichTextComposer composer) {
        this.composer = composer;
        this.enabled = true;
    }

    @Override
    public final void run() {
        if (this.enabled) {
            this.composer.getClass();
        }
        View view = this.composer.self;
        // Top and bottom are read back from the view so only horizontal padding changes; for
        // example, padding (16,8,16,24) becomes (0,8,0,24).
        view.setPadding(0, view.getPaddingTop(), 0, this.composer.self.getPaddingBottom());
    }
}
