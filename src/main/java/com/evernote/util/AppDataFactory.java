package com.evernote.util;

import android.os.Bundle;

/** Makes the app data a resource carries. */
public final class AppDataFactory {

    private AppDataFactory() {
    }

    /** Fresh app data, empty until the resource's owner puts its entries in. */
    public static Bundle create() {
        return new Bundle();
    }
}
