package com.evernote.premium.features.lock;

/** The premium features that are locked until bought or tried. */
public enum FeatureType {
    PDF
}
