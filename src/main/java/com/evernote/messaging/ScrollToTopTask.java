/*
 * Action handed to SearchHeaderManager that scrolls the thread list to the top by posting a
 * ScrollToTopRunnable onto the list view's message queue.
 */
package com.evernote.messaging;

import android.widget.ListView;

class ScrollToTopTask implements Runnable {
    final UiUpdater updater;

    ScrollToTopTask(UiUpdater uiUpdater) {
        this.updater = uiUpdater;
    }

    @Override // java.lang.Runnable
    public void run() {
        ListView listView = this.updater.loader.owner.listView;
        if (listView != null) {
            listView.post(new ScrollToTopRunnable(this));
        }
    }
}
