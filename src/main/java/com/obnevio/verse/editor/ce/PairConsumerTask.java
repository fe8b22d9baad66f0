package com.obnevio.verse.editor.ce;

import android.util.Pair;

import functions.ValueConsumer;

public final class PairConsumerTask implements Runnable {

    public final Pair pair;

    public PairConsumerTask(Pair pair) {
        this.pair = pair;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Pair pair = this.pair;
        // Passes null to the pair's second element, which must be a ValueConsumer; exceptions are
        // printed and do not escape.
        try {
            ((ValueConsumer) pair.second).accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
