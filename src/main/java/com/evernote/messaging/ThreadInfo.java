/*
 * Holds what the thread info screen is built from: the thread id, whether it is an outbound
 * thread, the people split into business and external lists, and the attached notes and notebooks
 * as ThreadItem entries for ParticipantAdapter sections. Every field is final, and the lists are
 * stored as passed in.
 */
package com.evernote.messaging;

import java.util.List;

/** What the thread info screen shows: the thread's people (business and external) and its notes and notebooks. */
public class ThreadInfo {

    public final long threadId;
    public final boolean outbound;
    public final List<Participant> businessParticipants;
    public final List<Participant> externalParticipants;
    public final List<ParticipantAdapter.ThreadItem> notes;
    public final List<ParticipantAdapter.ThreadItem> notebooks;

    public ThreadInfo(long threadId, boolean outbound, List<Participant> businessParticipants,
            List<Participant> externalParticipants, List<ParticipantAdapter.ThreadItem> notes,
            List<ParticipantAdapter.ThreadItem> notebooks) {
        this.threadId = threadId;
        this.outbound = outbound;
        this.businessParticipants = businessParticipants;
        this.externalParticipants = externalParticipants;
        this.notes = notes;
        this.notebooks = notebooks;
    }
}
