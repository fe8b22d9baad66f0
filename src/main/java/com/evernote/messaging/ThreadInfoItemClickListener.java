package com.evernote.messaging;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the thread info list: ticks or unticks a person in a selectable section (the
 * people to remove), or opens an attached note or notebook.
 */
class ThreadInfoItemClickListener implements AdapterView.OnItemClickListener {
    private final MessageThreadInfoFragment fragment;

    ThreadInfoItemClickListener(MessageThreadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Participant && view.getTag() instanceof ParticipantAdapter) {
            ParticipantAdapter section = (ParticipantAdapter) view.getTag();
            if (!section.isSelectable()) {
                return;
            }
            Participant participant = (Participant) item;
            if (section.toggleSelected(participant)) {
                fragment.selectedParticipants.add(participant);
            } else {
                fragment.selectedParticipants.remove(participant);
            }
        } else if (item instanceof ParticipantAdapter.ThreadItem && fragment.getActivity() != null) {
            ((ParticipantAdapter.ThreadItem) item).open(fragment.getActivity());
        }
    }
}
