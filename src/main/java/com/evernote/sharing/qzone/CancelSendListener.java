package com.evernote.sharing.qzone;

import android.view.View;

/**
 * The progress view's cancel: marks the publish as cancelled and stops the task between its steps.
 * A blog request not yet written is then dropped by sendBlog, which shows the cancel toast.
 */
class CancelSendListener implements View.OnClickListener {
    private final QzonePresenter presenter;

    CancelSendListener(QzonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.publishing = true;
        if (presenter.publishTask != null) {
            presenter.publishTask.cancel(false);
        }
        if (presenter.dialog != null) {
            presenter.dialog.dismiss();
        }
    }
}
