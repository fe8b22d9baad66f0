/*
 * Fills the refine dialog's data for its listType, then posts back to the dialog's handler to set
 * up single choice, the section spinner and the adapter. The posted step is skipped once the
 * dialog is no longer added, so a load that ends after dismissal touches no views.
 */
package com.evernote.ui.search.dialogs;

/** Loads the refine dialog's rows off the main thread, then shows them on it. */
final class DataLoader implements Runnable {
    private final RefineSearchDialogFragment fragment;

    DataLoader(RefineSearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (fragment.listType) {
            case 0: // tags
                fragment.loadTags();
                break;
            case 1: // notebooks
                fragment.loadNotebooks();
                break;
            case 3: // dates
                fragment.loadDateOptions();
                break;
            // Any other list type, 2 among them, loads the search options.
            default:
                fragment.loadSearchOptions();
                break;
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.updateSingleChoice();
                    fragment.setupSectionSpinner();
                    fragment.setupAdapter();
                }
            }
        });
    }
}
