/*
 * Moves the owning fragment's list back to its first row; ScrollToTopTask posts it only after
 * checking that the list exists.
 */
package com.evernote.messaging;

class ScrollToTopRunnable implements Runnable {
    final ScrollToTopTask task;

    ScrollToTopRunnable(ScrollToTopTask scrollToTopTask) {
        this.task = scrollToTopTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.updater.loader.owner.listView.setSelection(0);
    }
}
