package com.obnevio.verse.editor.ce

import android.util.Pair
import io.reactivex.functions.Consumer

/**
 * Completion handler of an exec command: hands the reply text (the pair's second) to [consumer].
 */
class ConsumerCallback(private val consumer: Consumer<in String>) : Consumer<Pair<Int, String>> {
    override fun accept(pair: Pair<Int, String>) {
        consumer.accept(pair.second)
    }
}
