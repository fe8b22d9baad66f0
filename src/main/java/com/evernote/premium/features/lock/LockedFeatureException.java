package com.evernote.premium.features.lock;

/** Thrown when a locked feature's unlock cannot be offered. */
public class LockedFeatureException extends Exception {
    public LockedFeatureException(FeatureType feature) {
        super(feature + " is locked");
    }
}
