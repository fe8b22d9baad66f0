/*
 * Joins a list and an attachment group order into one Pair, passing both through unchanged, so a
 * two-source RxJava combine emits them together.
 */
package com.evernote.messaging.notesoverview

import io.reactivex.functions.BiFunction

class OrderWithList<T1, T2, R> : BiFunction<List<*>, MessageAttachmentGroupOrder, Pair<List<*>, MessageAttachmentGroupOrder>> {

    override fun apply(list: List<*>, order: MessageAttachmentGroupOrder): Pair<List<*>, MessageAttachmentGroupOrder> {
        return Pair(list, order)
    }

}
