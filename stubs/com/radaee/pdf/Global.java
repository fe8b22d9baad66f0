// Stands in for Radaee PDF's Global (library set-up), under the shortened member name the code calls.
package com.radaee.pdf;

import android.content.ContextWrapper;

public final class Global {

    static ContextWrapper context;

    private Global() {
    }

    /** Init: keeps the context whose cache folder holds the documents opened from memory. */
    public static boolean a(ContextWrapper wrapper) {
        context = wrapper;
        return true;
    }
}
