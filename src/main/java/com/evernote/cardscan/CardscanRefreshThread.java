package com.evernote.cardscan;

import com.evernote.shared.base.core.logging.Logger2;

/** Refreshes an account's card scanning state (its scanning end date) off the main thread. */
public class CardscanRefreshThread extends Thread {
    private static final Logger2 LOG = Logger2.getLogger(CardscanRefreshThread.class);

    private final CardscanManager manager;

    public CardscanRefreshThread(CardscanManager manager) {
        super("CardscanRefreshThread");
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.refresh();
        } catch (Exception e) {
            LOG.error("Card scanning refresh failed", e);
        }
    }
}
