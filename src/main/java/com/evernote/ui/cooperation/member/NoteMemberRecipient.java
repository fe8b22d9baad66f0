package com.evernote.ui.cooperation.member;

import com.evernote.sharing.NewSharingPresenter;

/**
 * A person on a co-space note's member list as a sharing target: the user id and the name.
 */
class NoteMemberRecipient implements NewSharingPresenter.SharingItem<String> {
    private final CooperationSpaceNoteMemberListFragment.MemberItem item;

    NoteMemberRecipient(CooperationSpaceNoteMemberListFragment fragment, CooperationSpaceNoteMemberListFragment.MemberItem item) {
        this.item = item;
    }

    @Override
    public int getId() {
        try {
            return Integer.parseInt(item.getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getValue() {
        return item.contact.getDisplayName();
    }
}
