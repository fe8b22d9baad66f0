/*
 * Shows the members of a cooperation space as a read-only list on the profile sharing screen.
 * onCreateView stores the space id from the arguments, initSharingPresenter creates a
 * CooperationSpacePresenter with this fragment as its view, and loadMembers asks that presenter
 * for the space's members. showMembers hands the result to the nested adapter and updates the
 * member count label. The adapter shows a collapsible internal-group header at position 0 followed
 * by member rows, and setMembers and the toggle methods keep its itemCount and dividerPosition
 * counters in step. Permission dropdown entries are drawn disabled and every options menu item is
 * hidden.
 */
package com.evernote.ui.cooperation.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.messaging.MessageThreadStore;
import com.evernote.sharing.PermissionSpinnerAdapter;
import com.evernote.sharing.profile.ProfileBaseViewHolder;
import com.evernote.sharing.profile.ProfileSharingListFragment;
import com.evernote.ui.cooperation.presenter.CooperationSpacePresenter;
import com.evernote.ui.cooperation.presenter.CooperationSpaceView;
import com.evernote.util.ArrayUtils;
import com.obnevio.verse.R;
import app.data.cospace.entity.CoSpaceMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CooperationSpaceNotebookMemberListFragment extends ProfileSharingListFragment implements CooperationSpaceView {
    /**
     * Space whose members are fetched; set from the EXTRA_SPACE_ID argument in onCreateView and
     * read by loadMembers.
     */
    private String spaceId;
    /**
     * Created in setupRecyclerView; showMembers writes into it, so setupRecyclerView must run
     * before any members arrive.
     */
    private CooperationSpaceNoteMemberListAdapter adapter;

    /**
     * Created in initSharingPresenter; loadMembers depends on it existing.
     */
    private CooperationSpacePresenter presenter;

    @Override
    public String getTitle() {
        return getString(R.string.cspace_note_member_page_title);
    }

    @NonNull
    @Override
    protected PermissionSpinnerAdapter createAdapter(int attachmentType, boolean isAttachment, boolean hasOperationPermission) {
        // No entry of this dropdown can be chosen: isEnabled returns false for every position and
        // each row is drawn greyed out. The attachmentType and isAttachment arguments are not
        // used.
        return new PermissionSpinnerAdapter(getHostActivity(), false, hasOperationPermission) {
            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
                // Reuses a recycled row when one is given; otherwise it inflates dropdownLayout,
                // or the default sharing row when dropdownLayout is 0.
                if (convertView == null) {
                    final LayoutInflater inflater = ArrayUtils.getLayoutInflater(
                            CooperationSpaceNotebookMemberListFragment.this.getContext());
                    final int row = dropdownLayout == 0 ? R.layout.new_sharing_permissions_dropdown_row
                            : dropdownLayout;
                    convertView = inflater.inflate(row, parent, false);
                }

                TextView mainText = (TextView) convertView.findViewById(R.id.permissions_text);
                mainText.setText(titles[position]);

                TextView secondaryText =
                        (TextView) convertView.findViewById(R.id.permissions_description);
                // Only positions 0 to 2 show a description, so descriptions needs at least three
                // entries; position 3 and beyond hide the description view.
                if (secondaryText != null && position < 3) {
                    secondaryText.setVisibility(View.VISIBLE);
                    secondaryText.setText(descriptions[position]);
                } else if (secondaryText != null) {
                    secondaryText.setVisibility(View.GONE);
                }
                // Disabling the text views gives them the disabled look even though the row's own
                // enabled state is set below.
                mainText.setEnabled(false);
                if (secondaryText != null) {
                    secondaryText.setEnabled(false);
                }

                ImageView icon = (ImageView) convertView.findViewById(R.id.permissions_icon);
                icon.setImageResource(icons[position]);
                // setAlpha(int) takes 0 to 255, so 30 leaves the icon faint.
                icon.setAlpha(30);

                // The row's enabled state comes from the per-position flags in options; a position
                // above 3 keeps whatever state the reused view already had.
                switch (position) {
                    case 0:
                        convertView.setEnabled(options.firstEnabled);
                        break;
                    case 1:
                        convertView.setEnabled(options.secondEnabled);
                        break;
                    case 2:
                        convertView.setEnabled(options.thirdEnabled);
                        break;
                    case 3:
                        convertView.setEnabled(options.fourthEnabled);
                        break;
                }
                return convertView;
            }
        };
    }

    @Override
    public void showMembers(List<CoSpaceMember> list) {
        // The second argument is null because setMembers clears externalMembers whatever is
        // passed.
        adapter.setMembers(list, null);
        // The count label shows the size of the whole list, passed under the key "N".
        shareCountView.setText(viewModel.format(R.string.cspace_space_member_count, "N", String.valueOf(list.size())));
    }

    @Override
    protected void loadMembers() {
        // Relies on presenter from initSharingPresenter and spaceId from onCreateView.
        presenter.fetchMembers(spaceId);
    }

    @Override
    protected void setupRecyclerView() {
        adapter = new CooperationSpaceNoteMemberListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initSharingPresenter() {
        // The base class sets up its own sharing presenter first; this one only adds the member
        // presenter.
        super.initSharingPresenter();
        presenter = new CooperationSpacePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The space id is stored before delegating to super, so later calls such as loadMembers
        // can use it.
        Bundle args = getArguments();
        spaceId = args.getString("EXTRA_SPACE_ID");
        EventTracker2.trackEvent("SPACE", "Share_NoteBook_Page", "ShowPage", null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        super.prepareOptionsMenu(menu);
        // Runs after super has prepared the menu and hides every item it added, leaving this page
        // without menu actions.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(false);
        }
    }

    /**
     * Adapter for a list made of an internal-group header at position 0 followed, when that group
     * is expanded, by one row per internal member.
     */
    public class CooperationSpaceNoteMemberListAdapter extends RecyclerView.Adapter {

        /**
         * 分享给成员的列表
         */
        private List<CoSpaceMember> members = new ArrayList<CoSpaceMember>();
        /**
         * Refers to the same list object that was last passed to setMembers, and is used to size
         * the header count and the expand/collapse steps.
         */
        private List<CoSpaceMember> internalMembers = new ArrayList<CoSpaceMember>();
        private List<CoSpaceMember> externalMembers = new ArrayList<CoSpaceMember>();

        /**
         * Both start false, so the groups begin collapsed and only the header is shown.
         */
        boolean internalExpanded;
        boolean externalExpanded;
        /**
         * dividerPosition is one past the last internal row (the header plus any expanded
         * members), and itemCount is the number of rows shown; both start at 1 for the header
         * alone.
         */
        int dividerPosition = 1;
        int itemCount = 1;

        /**
         * Example: with 4 internal members and the group collapsed (both counters 1), expanding
         * raises itemCount and dividerPosition to 5, so rows 1 to 4 show members 0 to 3;
         * collapsing subtracts the 4 again.
         */
        static void toggleInternalGroup(CooperationSpaceNoteMemberListAdapter adapter) {
            adapter.internalExpanded = !adapter.internalExpanded;
            // The arrow is found through the fragment's content view rather than through a holder,
            // and its selected state mirrors internalExpanded.
            adapter.getOuterFragment().contentView.findViewById(R.id.cspace_member_group_right)
                    .setSelected(adapter.internalExpanded);
            adapter.itemCount = adapter.internalExpanded ? adapter.itemCount + adapter.internalMembers.size() : adapter.itemCount - adapter.internalMembers.size();
            adapter.dividerPosition = adapter.internalExpanded ? adapter.dividerPosition + adapter.internalMembers.size() : adapter.dividerPosition - adapter.internalMembers.size();
            adapter.notifyDataSetChanged();
        }

        static void toggleExternalGroup(CooperationSpaceNoteMemberListAdapter adapter) {
            adapter.externalExpanded = !adapter.externalExpanded;
            adapter.itemCount = adapter.externalExpanded ? adapter.itemCount + adapter.externalMembers.size() : adapter.itemCount - adapter.externalMembers.size();
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // With no members a single row is reported; position 0 is typed as the internal
            // header, and onBindViewHolder leaves it unbound.
            if (members == null || members.size() == 0) {
                return 1;
            }

            return itemCount;
        }

        private CooperationSpaceNotebookMemberListFragment getOuterFragment() {
            return CooperationSpaceNotebookMemberListFragment.this;
        }

        public void setMembers(List<CoSpaceMember> ins, List<CoSpaceMember> exts) {
            // The caller's list is stored as is and then sorted in place, so the caller also sees
            // the new order.
            internalMembers = ins;

            // Members with role 1 are placed first
            Collections.sort(ins, new Comparator() {
                // Boolean.compare(first2, first1) returns -1 when only m1 has role 1, putting m1
                // first; pairs with equal role-1 status compare equal and, since Collections.sort
                // is stable, keep their order. Example: roles [3, 1, 5, 1] become [1, 1, 3, 5].
                @Override
                public int compare(Object o1, Object o2) {
                    CoSpaceMember m1 = (CoSpaceMember) o1;
                    CoSpaceMember m2 = (CoSpaceMember) o2;
                    boolean first1 = m1.getRole() == 1;
                    boolean first2 = m2.getRole() == 1;
                    return Boolean.compare(first2, first1);
                }
            });
            externalMembers = null;
            // The current expansion state is kept: with the group expanded and 3 members both
            // counters become 4 (header plus three rows); collapsed, both become 1.
            dividerPosition = 1 + (internalExpanded ? ins.size() : 0);
            itemCount = dividerPosition;

            // The sorted members replace what members held before.
            members.clear();
            // members then holds the same elements in the same order as internalMembers, so a
            // member row's index is valid in either list.
            members.addAll(ins);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MemberHolder h = (MemberHolder) holder;
            if (members == null || members.size() == 0) {
                return;
            }
            // Member rows sit one below their index because of the header: with 3 expanded members
            // dividerPosition is 4, and positions 1, 2 and 3 map to members 0, 1 and 2, while
            // position 0 keeps pos 0.
            int pos = position;
            if (position != 0 && position <= dividerPosition - 1) {
                pos = position - 1;
            } else if (position != 0 && position > dividerPosition) {
                pos = position - dividerPosition + internalMembers.size() - 1;
            }

            if (getItemViewType(position) == RECIPIENT_TYPE) {
                final CoSpaceMember recipient = members.get(pos);
                h.avatar.loadImage(recipient.getIconUrl());

                // Only role-1 members show the owner-type label, and setMembers has already sorted
                // them to the top.
                if (recipient.getRole() != null && recipient.getRole().intValue() == 1) {
                    h.timeView.setVisibility(View.VISIBLE);
                } else {
                    h.timeView.setVisibility(View.GONE);
                }

                h.titleView.setText(MessageThreadStore.formatName(recipient.getNickName(), MessageThreadStore.NameFormat.FULL));

                // Map the member role to a permission dropdown position
                int type = 0;
                // Maps roles to permission dropdown positions: roles 1 and 2 to 0, roles 3 and 4
                // to 1, role 5 to 2, any other role to 3.
                switch (recipient.getRole()) {
                    case 1:
                    case 2:
                        type = 0;
                        break;
                    case 3:
                    case 4:
                        type = 1;
                        break;
                    case 5:
                        type = 2;
                        break;
                    default:
                        type = 3;
                }
            // The sixth argument is true only for role-1 members.
            CooperationSpaceNotebookMemberListFragment.this.bindViewHolder(h, pos, false, false,  type, recipient.getRole() == 1 ? true : false, false);

            } else if (getItemViewType(position) == INTERNAL_HEADER) {
                // The internal header's subtitle shows the internal member count under the key
                // "N".
                h.subtitleView.setText(viewModel.format(R.string.cspace_space_member_count,
                        "N", String.valueOf(internalMembers.size())));
            } else if (getItemViewType(position) == EXTERNAL_HEADER) {
                h.subtitleView.setText(viewModel.format(R.string.cspace_space_member_count,
                        "N", String.valueOf(externalMembers.size())));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Each view type inflates its own layout; any type not listed falls through to the
            // empty-row layout.
            if (viewType == RECIPIENT_TYPE) {
                View root = LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.profile_shared_row, parent, false);
                holder = new MemberHolder(root, viewType);
            } else if (viewType == INTERNAL_HEADER) {
                View root = LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.cspace_internal_member_header, parent, false);
                holder = new MemberHolder(root, viewType);
                // Header roots get a click listener built with this adapter; member rows get none
                // here.
                root.setOnClickListener(new InternalHeaderClickListener(this));
            } else if (viewType == EXTERNAL_HEADER) {
                View root = LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.cspace_external_member_header, parent, false);
                holder = new MemberHolder(root, viewType);
                root.setOnClickListener(new ExternalHeaderClickListener(this));
            } else if (viewType == DIVIDER_TYPE) {
                View root = LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.cspace_divider_between_group, parent, false);
                holder = new MemberHolder(root, viewType);
            } else {
                View root = LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.profile_empty_row, parent, false);
                holder = new MemberHolder(root, viewType);
            }
            return holder;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Every holder this adapter creates is a MemberHolder, so the cast holds.
            super.onViewRecycled((MemberHolder) holder);
        }

        @Override
        public int getItemViewType(int position) {
            // Only two types are produced: the header at position 0 and a member row at every
            // other position.
            if (position == 0) {
                return INTERNAL_HEADER;
            }
            return RECIPIENT_TYPE;
        }

    }

    /**
     * View-type codes shared by the adapter and MemberHolder; each value is distinct so the type
     * checks cannot overlap.
     */
    private static final int RECIPIENT_TYPE = 1;
    private static final int DIVIDER_TYPE = 4;
    private static final int INTERNAL_HEADER = 3;
    private static final int EXTERNAL_HEADER = 5;

    class MemberHolder extends ProfileBaseViewHolder {
        ImageView groupRightIcon;

        /**
         * Looks up only the views its row type uses: member rows bind avatar, name, owner label,
         * email and dropdown; both header types bind title, description and the group arrow;
         * divider and empty rows bind nothing here.
         */
        public MemberHolder(@NonNull View itemView, int type) {
            super(itemView);
            if (type == RECIPIENT_TYPE) {
                avatar = itemView.findViewById(R.id.profile_recipient_portrait);
                titleView = itemView.findViewById(R.id.profile_account_name);
                timeView = itemView.findViewById(R.id.profile_account_name_owner_type);
                subtitleView = itemView.findViewById(R.id.profile_account_email);
                spinner = itemView.findViewById(R.id.profile_permission_dropdown);
            } else if (type == EXTERNAL_HEADER) {
                titleView = itemView.findViewById(R.id.cspace_group_title);
                subtitleView = itemView.findViewById(R.id.cspace_group_desc);
                groupRightIcon = (ImageView) itemView.findViewById(R.id.cspace_member_group_right);
            } else if (type == INTERNAL_HEADER) {
                titleView = itemView.findViewById(R.id.cspace_group_title);
                subtitleView = itemView.findViewById(R.id.cspace_group_desc);
                groupRightIcon = (ImageView) itemView.findViewById(R.id.cspace_member_group_right);
            }
        }
    }
}
