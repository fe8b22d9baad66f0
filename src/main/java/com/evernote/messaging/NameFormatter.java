package com.evernote.messaging;

import android.text.TextUtils;

import com.evernote.client.Account;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Puts the names of thread participants in the form the screens show them. */
public class NameFormatter {

    /** How much of a participant's name is shown. */
    public enum ParticipantDisplayMode {
        FIRST, FULL
    }

    private final Account account;

    public NameFormatter(Account account) {
        this.account = account;
    }

    /** Names are read from the participants' contacts each time, so nothing is held to reload. */
    public void refresh() {
    }

    /**
     * Gives each participant's contact the name to show: its own name in the display mode, or its id
     * (an email address, a phone number) when it has no name and ids may be shown; then, when asked,
     * sorts the list by that name.
     */
    public void format(List<Participant> participants, boolean showIdWhenNoName, boolean sort, ParticipantDisplayMode mode) {
        if (participants == null) {
            return;
        }
        for (Participant participant : participants) {
            if (participant == null || participant.contact == null) {
                continue;
            }
            String name = participant.contact.getName();
            if (TextUtils.isEmpty(name)) {
                if (showIdWhenNoName) {
                    participant.contact.setName(participant.contact.getId());
                }
                continue;
            }
            participant.contact.setName(MessageThreadStore.formatName(name,
                    mode == ParticipantDisplayMode.FIRST ? MessageThreadStore.NameFormat.FIRST : MessageThreadStore.NameFormat.FULL));
        }
        if (sort) {
            Collections.sort(participants, new Comparator<Participant>() {
                @Override
                public int compare(Participant a, Participant b) {
                    return nameOf(a).compareTo(nameOf(b));
                }
            });
        }
    }

    private static String nameOf(Participant participant) {
        if (participant == null || participant.contact == null || participant.contact.getName() == null) {
            return "";
        }
        return participant.contact.getName().toLowerCase(Locale.getDefault());
    }
}
