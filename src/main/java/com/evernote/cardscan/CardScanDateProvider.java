package com.evernote.cardscan;

/** Tells until when the account may scan business cards (ms since the epoch; 0 when unknown). */
public interface CardScanDateProvider {
    long getEndDate();
}
