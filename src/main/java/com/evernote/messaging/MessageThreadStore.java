package com.evernote.messaging;

import android.text.TextUtils;

import com.evernote.client.Account;

import java.util.ArrayList;
import java.util.List;

/** Names of message thread participants, as the thread lists and headers show them. */
public class MessageThreadStore {

    /** How much of a name is shown: the first name alone, or the whole name. */
    public enum NameFormat {
        FIRST, FULL
    }

    /** The names of a list of participants, and how many were left out (no name known). */
    public static class NamesResult {
        public final List<String> names;
        public final int hiddenCount;

        public NamesResult(List<String> names, int hiddenCount) {
            this.names = names;
            this.hiddenCount = hiddenCount;
        }
    }

    /** A thread's display name. */
    public static class NameResult {
        public final String displayName;

        public NameResult(String displayName) {
            this.displayName = displayName;
        }
    }

    /** The name in the given form: the first word for FIRST (email addresses stay whole), else the trimmed name. */
    public static String formatName(String name, NameFormat format) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        if (format == NameFormat.FIRST && trimmed.indexOf('@') < 0) {
            int space = trimmed.indexOf(' ');
            if (space > 0) {
                return trimmed.substring(0, space);
            }
        }
        return trimmed;
    }

    /** The participants' names in the given form; participants without a name are counted as hidden. */
    public NamesResult fetchNames(List<Participant> participants, NameFormat format, boolean includeEmails) {
        List<String> names = new ArrayList<>();
        int hidden = 0;
        if (participants != null) {
            for (Participant participant : participants) {
                String name = participant.contact == null ? null : participant.contact.getName();
                if (TextUtils.isEmpty(name) && includeEmails && participant.contact != null) {
                    name = participant.contact.getId();
                }
                if (TextUtils.isEmpty(name)) {
                    hidden++;
                } else {
                    names.add(formatName(name, format));
                }
            }
        }
        return new NamesResult(names, hidden);
    }

    /**
     * The thread's name when it has one; else its participants' names joined by commas; else the
     * fallback name.
     */
    public static NameResult getDisplayName(Account account, NameFormat format, List<Participant> participants,
            String threadName, String fallbackName) {
        if (!TextUtils.isEmpty(threadName)) {
            return new NameResult(threadName);
        }
        List<String> names = new MessageThreadStore().fetchNames(participants, format, true).names;
        if (names.isEmpty()) {
            return new NameResult(fallbackName);
        }
        return new NameResult(TextUtils.join(", ", names));
    }
}
