package com.obnevio.verse.editor.ce;

import android.util.Pair;

import io.reactivex.functions.Consumer;

public final class PairConsumerTask implements Runnable {

    public final Pair pair;

    public PairConsumerTask(Pair pair) {
        this.pair = pair;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Pair pair = this.pair;
        // Passes null to the pair's second element, which must be a Consumer; exceptions are
        // printed and do not escape.
        try {
            ((Consumer) pair.second).accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
