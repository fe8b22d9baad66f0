package com.evernote.sharing.qzone;

import android.view.View;

/** The dialog's OK: publishes with the chosen visibility and closes the dialog. */
class QaClickListener implements View.OnClickListener {
    private final YXQzoneDialogBuilder builder;

    QaClickListener(YXQzoneDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        QzonePresenter presenter = (QzonePresenter) builder.qzoneView;
        if (presenter.dialog != null) {
            presenter.dialog.dismiss();
        }
        presenter.publish(builder.selectedPermision);
    }
}
