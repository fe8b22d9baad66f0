package com.obnevio.ocr.ui;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

/**
 * Hosts the list fragment, which recognizes the text of the images the intent names
 * (EXTRA_OCR_IMGS, a list of paths; EXTRA_FROM_NOTE). The toolbar and its select-all button are
 * this activity's.
 */
public class OcrIdentifyListActivity extends EvernoteFragmentActivity {

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ocr_identify_list_layout;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new OcrIdentifyListFragment();
    }
}
