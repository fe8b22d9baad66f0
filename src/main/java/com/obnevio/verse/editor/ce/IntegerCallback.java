/*
 * RxJava Integer consumer that discards each value it receives, so emissions are ignored.
 */
package com.obnevio.verse.editor.ce;

import io.reactivex.functions.Consumer;

public final class IntegerCallback implements Consumer<Integer> {
    @Override
    public final void accept(Integer i) { /* No-op */ }
}
