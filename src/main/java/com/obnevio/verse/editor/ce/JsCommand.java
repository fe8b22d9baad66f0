/*
 * Base type for commands run by JavascriptExecutor, each holding a fixed int id and supplying a
 * script. NEXT_ID is a static atomic counter shared by all subclasses.
 */
package com.obnevio.verse.editor.ce;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class JsCommand {
    protected static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected JsCommand(int id) { this.id = id; }

    private final int id;

    public final int getId() { return id; }

    @NonNull abstract String getScript();
}
