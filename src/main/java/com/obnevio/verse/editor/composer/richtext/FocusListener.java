/*
 * Focus-change listener installed by RichTextComposer; it ignores every focus change, whether
 * gained or lost.
 */
package com.obnevio.verse.editor.composer.richtext;

import android.view.View;

final class FocusListener implements View.OnFocusChangeListener {
    FocusListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
    }
}
