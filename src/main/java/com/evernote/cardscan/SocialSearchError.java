package com.evernote.cardscan;

/** Why a social search (a scanned card's note or contacts) failed. */
public class SocialSearchError {
}
