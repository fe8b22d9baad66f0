/*
 * Toggles the selection of every listed OCR image at once, then refreshes the list and relabels
 * the toolbar button.
 */
package com.obnevio.ocr.ui;

import android.view.View;

import com.obnevio.ocr.bean.OcrImage;
import com.obnevio.verse.R;

/** The toolbar's select-all button: selects every listed image, or, when all are selected, none. */
class SelectAllClickListener implements View.OnClickListener {
    private final OcrIdentifyListFragment fragment;

    SelectAllClickListener(OcrIdentifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The stored flag decides, not the images themselves: with the flag false and one of three
        // images selected, all three become selected.
        boolean select = !fragment.allSelected;
        for (OcrImage image : fragment.ocrImages) {
            image.setSelected(select);
        }
        fragment.allSelected = select;
        OcrIdentifyListFragment.refreshAdapter(fragment, fragment.ocrImages);
        if (fragment.selectAllButton != null) {
            // The label names the next action.
            fragment.selectAllButton.setText(select ? R.string.ocr_toolbar_btn_unselect_all : R.string.ocr_toolbar_btn_select_all);
        }
    }
}
