/*
 * Tablet variant of the quick-note config screen: it uses a tablet layout and slides out downward
 * when it finishes.
 */
package com.evernote.ui;

import com.obnevio.verse.R;

public class TabletQuickNoteConfigActivity extends QuickNoteConfigActivity {

    @Override
    protected int getContentView() {
        return R.layout.quick_note_config_tablet;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
