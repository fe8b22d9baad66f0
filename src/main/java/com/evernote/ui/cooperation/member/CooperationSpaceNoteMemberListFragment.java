/*
 * Shows the members of a cooperation space note as a list with two groups, internal members and
 * then external memberships, each under a header that can be expanded or collapsed, and lets their
 * permissions be changed or removed. onMembersLoaded3 refills the adapter's items list with
 * internal members. The RxBus event fetchValidSharedPrivilegeList then drops memberships whose
 * recipient is already an internal member and appends the rest, so internal items come first.
 * loadMembers and onSharingChanged ask the presenter for the share count, the space guid and the
 * share-enabled flag. onPermissionSelected records an unshare in pendingPosition, and
 * refreshMembers later removes that row.
 */
package com.evernote.ui.cooperation.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.core.member.model.SharedMember;
import base.core.request.callback.ResultCallback;
import base.core.request.error.model.RequestError;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messaging.MessageThreadStore;
import com.evernote.sharing.NewSharingPresenter;
import com.evernote.sharing.PermissionSpinnerAdapter;
import com.evernote.sharing.profile.ProfileBaseViewHolder;
import com.evernote.sharing.profile.ProfileDividerItemDecoration;
import com.evernote.sharing.profile.ProfileSharingListFragment;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.cooperation.presenter.CooperationSpacePresenter;
import com.evernote.ui.cooperation.presenter.CooperationSpaceView;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.util.ArrayUtils;
import com.obnevio.profile.bean.FetchValidSharedPrivilegeList;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class CooperationSpaceNoteMemberListFragment extends ProfileSharingListFragment implements CooperationSpaceView {
    private CooperationSpacePresenter presenter;
    /**
     * Read from the "ExtraAttachmentGuid" argument in loadMembers and reused by onSharingChanged,
     * so loadMembers must run first for that lookup to have a guid.
     */
    private String attachmentGuid;
    /**
     * Written only by the fetchShareEnabled callbacks; when a request fails it keeps its previous
     * value, false at first.
     */
    private boolean shareEnabled;
    private CooperationSpaceNoteMemberListAdapter memberAdapter2;
    /**
     * Index into the adapter's items list of a member chosen for unsharing; -1 means nothing is
     * pending.
     */
    int pendingPosition = -1;
    /**
     * Holds the most recent external memberships, after members already present as internal
     * contacts were filtered out.
     */
    private List<FetchValidSharedPrivilegeList.DataBean.MembershipsBean> memberships;

    // The current account can manage members if its own entry has privilege 1, 2 or 3
    static boolean hasManagePermission(CooperationSpaceNoteMemberListFragment fragment) {
        // The account id is turned into a string because member user ids are compared as strings.
        String userId = "" + fragment.getAccount().getUserId();
        // Only the first item whose id matches decides the result; if no item matches, for example
        // before any members have loaded, the method returns false.
        for (MemberItem item : fragment.memberAdapter2.items) {
            if (item.getUserId().equals(userId)) {
                int privilege = item.contact.getPrivilege();
                return privilege == 1 || privilege == 2 || privilege == 3;
            }
        }
        return false;
    }

    @Override
    public String getTitle() {
        return getString(R.string.cspace_note_member_page_title);
    }

    @NonNull
    @Override
    protected PermissionSpinnerAdapter createAdapter(int textViewResId, boolean isSharing, boolean isLocked) {
        return new PermissionSpinnerAdapter(getHostContext(), isSharing, isLocked) {
            @Override
            protected void updateOptions(boolean dropdownIsSelected) {
                // The full editable option set is used only when the row is editable and sharing
                // is on; any other combination gets the read-only set.
                this.options = this.editable && isSharing ? NewSharingPresenter.PermissionOptions.editable()
                        : NewSharingPresenter.PermissionOptions.readOnly();
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = ArrayUtils.getLayoutInflater(CooperationSpaceNoteMemberListFragment.this.getContext())
                            .inflate(this.dropdownLayout == 0 ? R.layout.new_sharing_permissions_dropdown_row : this.dropdownLayout,
                                    parent, false);
                }
                final TextView textView = (TextView) convertView.findViewById(R.id.permissions_text);
                textView.setText(this.titles[position]);
                TextView descriptionTextView = (TextView) convertView.findViewById(R.id.permissions_description);

                // Only the first three options carry a description; the fourth row, at index 3,
                // hides it.
                if (descriptionTextView != null && position < 3) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                    descriptionTextView.setText(this.descriptions[position]);
                } else if (descriptionTextView != null) {
                    descriptionTextView.setVisibility(View.GONE);
                }
                textView.setEnabled(this.editable && isSharing);
                descriptionTextView.setEnabled(this.editable && isSharing ? true : false);


                ImageView iconView = (ImageView) convertView.findViewById(R.id.permissions_icon);
                iconView.setImageResource(this.icons[position]);
                if (this.editable && isSharing) {
                    // Alpha here runs from 0 to 255, so 30 dims the icon to roughly an eighth of
                    // full opacity to show that it is disabled.
                    iconView.setAlpha(255);
                } else {
                    iconView.setAlpha(30);
                }
                // Each row's own enabled state comes from the option set chosen in updateOptions,
                // so some choices can be shown but blocked even while the list is editable.
                switch (position) {
                    case 0:
                        convertView.setEnabled(this.options.firstEnabled);
                        break;
                    case 1:
                        convertView.setEnabled(this.options.secondEnabled);
                        break;
                    case 2:
                        convertView.setEnabled(this.options.thirdEnabled);
                        break;
                    case 3:
                        convertView.setEnabled(this.options.fourthEnabled);
                        break;
                }

                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every row is enabled or disabled together, so a locked member cannot select any
                // entry.
                return this.editable && isSharing;
            }
        };
    }

    @Override
    public void onMembersLoaded3(List<SharedMember> contactsList) {
        // The internal members replace the items list before the presenter loads more data; the
        // external filtering in fetchValidSharedPrivilegeList relies on these contacts already
        // being set.
        memberAdapter2.setInternalMembers(contactsList);
        listPresenter.loadData();
    }

    @Override
    protected void onSharingChanged() {
        // Runs the same two-step lookup as loadMembers, first the space guid and then the share
        // flag for that guid, so that shareEnabled is updated after sharing changes; errors are
        // ignored.
        presenter.fetchSpaceGuid(attachmentGuid, new ResultCallback() {
            @Override
            public void onSuccess(Object... objects) {
                String cspaceGuid = (String) objects[0];
                presenter.setSpaceGuid(cspaceGuid);
                presenter.fetchShareEnabled(cspaceGuid, new ResultCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        shareEnabled = (boolean) objects[0];
                    }

                    @Override
                    public void onError(RequestError t) {

                    }
                });
            }

            @Override
            public void onError(RequestError t) {

            }
        });
    }

    @Keep
    @Override
    @RxBusSubscribe
    public void fetchValidSharedPrivilegeList(FetchValidSharedPrivilegeList result) {
        // Called before the result code is checked, so the progress dialog from loadMembers is
        // closed whether or not the request succeeded.
        betterRemoveAllDialogs();
        /*keep only memberships that are not internal members*/

        if (result.getCode() == 200) {
            FetchValidSharedPrivilegeList.DataBean data = result.getData();
            List<FetchValidSharedPrivilegeList.DataBean.MembershipsBean> memberships = data.getMemberships();
            List<FetchValidSharedPrivilegeList.DataBean.MembershipsBean> externalMemberships = new ArrayList<>();
            // Linear search against the contacts for each membership; for example, a membership
            // for user 42 is dropped when an internal contact has id "42", and kept when none
            // does.
            for (FetchValidSharedPrivilegeList.DataBean.MembershipsBean bean : memberships) {
                String recipientUserId = "" + bean.getRecipientUserId();
                boolean isContact = false;
                for (SharedMember contact : memberAdapter2.contacts) {
                    if (recipientUserId.equals(contact.getUserId())) {
                        isContact = true;
                        break;
                    }
                }
                if (!isContact) {
                    externalMemberships.add(bean);
                }
            }
            this.memberships = externalMemberships;
            memberAdapter2.setExternalMembers(externalMemberships);
        }
    }

    @Override
    protected void onPermissionSelected(int recipientIndex, int newPrivilege) {

        if (memberAdapter2 == null) {
            return;
        }
        // The spinner index is first mapped to a PrivilegeLevel, and the presenter receives the
        // target level together with a recipient wrapping the member item.
        final NewSharingPresenter.PrivilegeLevel updatePrivilege = NewSharingPresenter.privilegeFromInt(newPrivilege);
        /*update contact privilege*/
        MemberItem item = memberAdapter2.getMemberItem(recipientIndex);
        final NoteMemberRecipient recipient = new NoteMemberRecipient(this, item);
        getSharingPresenter().setTargetPrivilege(recipient, updatePrivilege);
        // Only an unshare is remembered; any other choice clears a pending removal, so
        // refreshMembers removes a row only after an unshare request.
        if (updatePrivilege == NewSharingPresenter.PrivilegeLevel.UNSHARE) {
            /*unshare*/
            pendingPosition = recipientIndex;
        } else {
            pendingPosition = -1;
        }
    }

    @Override
    public void refreshMembers() {
        // The unshared item is removed from the items list and the visible row count is lowered.
        if (pendingPosition != -1) {
            // pendingPosition indexes items directly, and itemCount is lowered by one so that the
            // row count stays in step with the shorter list.
            memberAdapter2.items.remove(pendingPosition);
            memberAdapter2.decrementItemCount();
            memberAdapter2.notifyDataSetChanged();
            pendingPosition = -1;
        }
    }

    @Override
    protected int getMemberCount() {
        // Counts only external memberships; internal members are not included.
        return memberAdapter2.externalMemberships.size();
    }

    @Override
    protected String getMemberIds() {
        List<MemberItem> members = memberAdapter2.items;
        if (members == null || members.size() == 0) {
            return null;
        }

        // Each id is followed by a comma, including the last one, so ids 12 and 34 give "12,34,".
        StringBuffer memberIds = new StringBuffer();
        for (MemberItem item : members) {
            memberIds.append(item.getUserId()).append(",");
        }

        return memberIds.toString();
    }

    @Override
    protected void loadMembers() {
        // The dialog shown here is closed by betterRemoveAllDialogs in
        // fetchValidSharedPrivilegeList.
        showProgressDialog4();
        attachmentGuid = getArguments().getString("ExtraAttachmentGuid");
        /*load share count*/
        presenter.fetchNoteShareCount(attachmentGuid, new ResultCallback() {
            @Override
            public void onSuccess(Object... objects) {
                int noteShareCount = (int) objects[0];
                // The count replaces the "N" placeholder in the share-count string.
                shareCountView.setText(viewModel.format(R.string.cspace_note_share_count, "N", String.valueOf(noteShareCount)));
            }

            @Override
            public void onError(RequestError t) {

            }
        });
        /*load space share state*/
        presenter.fetchSpaceGuid(attachmentGuid, new ResultCallback() {
            @Override
            public void onSuccess(Object... objects) {
                String cspaceGuid = (String) objects[0];
                presenter.setSpaceGuid(cspaceGuid);
                presenter.fetchShareEnabled(cspaceGuid, new ResultCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        shareEnabled = (boolean) objects[0];
                    }

                    @Override
                    public void onError(RequestError t) {

                    }
                });
            }

            @Override
            public void onError(RequestError t) {

            }
        });
    }

    @Override
    protected void setupRecyclerView() {
        // Adds a line divider between rows, with sizes of 69 dp and 17 dp converted to pixels for
        // the screen.
        recyclerView.addItemDecoration(new ProfileDividerItemDecoration(getMActivity(), LinearLayoutManager.VERTICAL,
                R.drawable.simple_line, IntentUtil.dpToPx(getMActivity(), 69), IntentUtil.dpToPx(getMActivity(), 17)));
        memberAdapter2 = new CooperationSpaceNoteMemberListAdapter();
        recyclerView.setAdapter(memberAdapter2);
    }

    @Override
    protected void initSharingPresenter() {
        super.initSharingPresenter();
        // Both loadMembers and onSharingChanged use this presenter, so they depend on this method
        // having run first.
        presenter = new CooperationSpacePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page view is tracked before the base class builds the view.
        EventTracker2.trackEvent("SPACE", "Share_Note_Page", "ShowPage", null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        super.prepareOptionsMenu(menu);
        // After the base class prepares the menu, the add-contact item is forced to be visible and
        // the stop-sharing item is hidden.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.profile_add_contact) {
                item.setVisible(true);
            } else if (item.getItemId() == R.id.cospace_stop_share_space) {
                item.setVisible(false);
            }
        }
    }

    /**
     * Lays out the rows as an internal header at position 0, the internal member rows while that
     * group is expanded, a divider, the external header, and then the external rows while that
     * group is expanded. Both groups start collapsed.
     */
    public class CooperationSpaceNoteMemberListAdapter extends RecyclerView.Adapter {

        private List<MemberItem> items = new ArrayList<>();
        private List<SharedMember> contacts = new ArrayList<>();
        private List<FetchValidSharedPrivilegeList.DataBean.MembershipsBean> externalMemberships = new ArrayList<>();
        /**
         * Starts at three, for the two headers and the divider, and each header click adds or
         * removes the size of its group.
         */
        int itemCount = 1 + 2;
        /**
         * Despite its name, this holds the position of the external header row, and the divider
         * sits one position before it; it moves by contacts.size() when the internal group is
         * toggled.
         */
        int internalHeaderPosition = 2;
        boolean internalExpanded, externalExpanded;

        @Override
        public int getItemCount() {
            // With no items loaded, only the three fixed rows are shown.
            if (items == null || items.size() == 0) {
                return 3;
            }
            return itemCount;
        }

        /**
         * For example, with 2 contacts expanded, internalHeaderPosition is 4: position 0 gives
         * type 3, positions 1 and 2 give type 1, position 3 gives the divider type 4, position 4
         * gives type 5, and positions after it give type 1.
         */
        @Override
        public int getItemViewType(int position) {
            boolean isInternalHeader = position == 0;
            if (isInternalHeader) {
                return 3;
            }

            boolean isDivider = position == internalHeaderPosition - 1;
            if (isDivider) {
                return 4;
            }

            boolean isExternalHeader = position == internalHeaderPosition;
            if (isExternalHeader) {
                return 5;
            }

            return 1;
        }

        public MemberItem getMemberItem(int position) {
            return items.get(position);
        }

        void decrementItemCount() {
            itemCount--;
        }

        public void setExternalMembers(List<FetchValidSharedPrivilegeList.DataBean.MembershipsBean> memberships) {
            // Appends to items without clearing it; setInternalMembers is the method that clears
            // the list, so the external rows follow the internal ones.
            externalMemberships = memberships;

            for (FetchValidSharedPrivilegeList.DataBean.MembershipsBean bean : memberships) {
                MemberItem item = new MemberItem(bean, false);
                // External memberships carry no photo, so one is looked up from the account's
                // contacts by recipient user id.
                item.contact.setPhotoUrl(getAccount().contacts().getPhotoUrl(bean.getRecipientUserId()));
                items.add(item);
            }
            notifyDataSetChanged();
        }

        public void setInternalMembers(List<SharedMember> contactsList) {
            contacts = contactsList;
            // Does not notify the adapter; the next notifyDataSetChanged, from setExternalMembers
            // or a header click, redraws the list.
            items.clear();
            for (SharedMember contact : contactsList) {
                items.add(new MemberItem(contact, true));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MemberViewHolder viewHolder = (MemberViewHolder) holder;
            if (items == null || items.size() == 0) {
                return;
            }
            // Maps an adapter position to an index in items.
            int index = position;
            int externalHeaderIndex = internalHeaderPosition;
            int divider = internalHeaderPosition - 1;

            if (position == 0) {
                index = 0;
            } else if (position < divider) {
                index = position - 1;
            } else if (position > externalHeaderIndex) {
                // Rows after the external header skip the internal items. For example, with 2
                // contacts and the internal group collapsed, internalHeaderPosition is 2 and
                // position 3 gives 3-2+2-1 = 2, the first external item; when expanded, it is 4
                // and position 5 gives 5-4+2-1 = 2 again.
                index = position - externalHeaderIndex + contacts.size() - 1;
            }
            if (getItemViewType(position) == 1) {

                MemberItem item = items.get(index);
                // Internal members are locked, so only external memberships can have their
                // permission edited.
                final boolean editable = !item.locked;
                // Privilege 1 marks the owner; a null privilege counts as not the owner.
                final boolean isOwner = item.contact.getPrivilege() == null ? false : item.contact.getPrivilege() == 1,
                        hasManage = CooperationSpaceNoteMemberListFragment.hasManagePermission(CooperationSpaceNoteMemberListFragment.this);
                viewHolder.avatar.loadImage(item.contact.getPhotoUrl());
                viewHolder.timeView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                viewHolder.titleView.setText(MessageThreadStore.formatName(item.contact.getDisplayName(), MessageThreadStore.NameFormat.FULL));
                final int permissionIndex = getSharingPresenter().toAccessIndex(item.permission);
                // The items index, not the adapter position, is passed on, so the spinner's
                // recipientIndex in onPermissionSelected addresses items directly.
                CooperationSpaceNoteMemberListFragment.this.bindViewHolder(viewHolder, index, false, editable, permissionIndex, isOwner, hasManage);
            } else if (getItemViewType(position) == 3) {
                viewHolder.subtitleView.setText(viewModel.format(R.string.cspace_note_share_count, "N",
                        contacts.size() + ""));
            } else if (getItemViewType(position) == 5) {
                viewHolder.subtitleView.setText(viewModel.format(R.string.cspace_note_share_count, "N",
                        externalMemberships.size() + ""));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View v = LayoutInflater.from(getHostContext()).inflate(R.layout.profile_shared_row, parent, false);
                return new MemberViewHolder(v, viewType);
            } else if (viewType == 3) {
                View v = LayoutInflater.from(getHostContext()).inflate(R.layout.cspace_internal_member_header, parent, false);
                final MemberViewHolder holder = new MemberViewHolder(v, viewType);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        internalExpanded = !internalExpanded;
                        v.findViewById(R.id.cspace_member_group_right).setSelected(internalExpanded);
                        // Toggling changes both the row count and the position of the external
                        // header by the number of contacts, so a second click undoes the first.
                        itemCount = internalExpanded ? itemCount + contacts.size() : itemCount - contacts.size();
                        internalHeaderPosition = internalExpanded ? internalHeaderPosition + contacts.size() : internalHeaderPosition - contacts.size();
                        notifyDataSetChanged();
                    }
                });
                return holder;
            } else if (viewType == 5) {
                View v = LayoutInflater.from(getHostContext()).inflate(R.layout.cspace_external_member_header, parent, false);
                final MemberViewHolder holder = new MemberViewHolder(v, viewType);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        externalExpanded = !externalExpanded;
                        v.findViewById(R.id.cspace_member_group_right).setSelected(externalExpanded);
                        // Only the row count changes, because nothing sits after the external
                        // group.
                        itemCount = externalExpanded ? itemCount + externalMemberships.size() : itemCount - externalMemberships.size();
                        notifyDataSetChanged();
                    }
                });
                return holder;
            } else if (viewType == 4) {
                View v = LayoutInflater.from(getHostContext()).inflate(R.layout.cspace_divider_between_group, parent, false);
                MemberViewHolder holder = new MemberViewHolder(v, viewType);
                return holder;
            } else {
                // Any other type gets an empty row.
                View v = LayoutInflater.from(getHostContext()).inflate(R.layout.profile_empty_row, parent, false);
                MemberViewHolder holder = new MemberViewHolder(v, viewType);
                return holder;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled((MemberViewHolder) holder);
        }

    }

    class MemberItem {
        int permission;
        boolean locked;
        SharedMember contact;

        String getUserId() {
            return contact.getUserId();
        }

        /**
         * Maps the contact's privilege to a permission value: 4 becomes 1, any of 1, 2 or 3
         * becomes 2, and anything else becomes 0.
         */
        public MemberItem(SharedMember contact, boolean isInternal) {
            this.contact = contact;
            switch (contact.getPrivilege()) {
                case 4:
                    permission = 1;
                    break;
                case 3:
                    permission = 2;
                    break;
                case 2:
                    permission = 2;
                    break;
                case 1:
                    permission = 2;
                    break;
                default:
                    permission = 0;
                    break;
            }
            this.locked = isInternal;
        }

        public MemberItem(FetchValidSharedPrivilegeList.DataBean.MembershipsBean bean, boolean isInternal) {
            // Builds a placeholder member from the membership, with the recipient id written as a
            // string and empty values in the other text fields.
            this.contact = new SharedMember("" + bean.getRecipientUserId(), "", "",
                    bean.getDisplayName(), 0, 0L, true, false);
            // The membership's privilege is stored as the permission without any mapping, unlike
            // the SharedMember constructor.
            this.permission = bean.getPrivilege();
            this.locked = isInternal;
        }
    }

    class MemberViewHolder extends ProfileBaseViewHolder {
        ImageView groupArrow;

        /**
         * Only member rows (type 1) and the two headers (types 5 and 3) bind child views; the
         * divider and empty rows bind none.
         */
        public MemberViewHolder(@NonNull View rowView, int viewType) {
            super(rowView);
            if (viewType == 1) {
                avatar = (AvatarImageView) rowView.findViewById(R.id.profile_recipient_portrait);
                titleView = (TextView) rowView.findViewById(R.id.profile_account_name);
                timeView = (TextView) rowView.findViewById(R.id.profile_account_name_owner_type);
                subtitleView = (TextView) rowView.findViewById(R.id.profile_account_email);
                spinner = (Spinner) rowView.findViewById(R.id.profile_permission_dropdown);
            } else if (viewType == 5) {
                titleView = (TextView) rowView.findViewById(R.id.cspace_group_title);
                subtitleView = (TextView) rowView.findViewById(R.id.cspace_group_desc);
                groupArrow = (ImageView) rowView.findViewById(R.id.cspace_member_group_right);
            } else if (viewType == 3) {
                titleView = (TextView) rowView.findViewById(R.id.cspace_group_title);
                subtitleView = (TextView) rowView.findViewById(R.id.cspace_group_desc);
                groupArrow = (ImageView) rowView.findViewById(R.id.cspace_member_group_right);
            }
        }
    }
}
