/*
 * Drives the screen where a user picks people to share with: a paged list of past contacts, a
 * free-text recipient field, and buttons for outside channels. Server replies arrive as RxBus
 * events on the @RxBusSubscribe methods, so the fragment registers in onCreateView and unregisters
 * in onDestroy. Direct sharing merges the rows checked in selectionMap with the typed recipients
 * into SelectedRecipient objects, calls the presenter and shows dialog 326. Channel sharing shows
 * dialog 332, calls publishNote and keeps the channel in selectedShareType until the
 * link-privilege reply hands it to shareNote. The options menu keeps only the share item, which is
 * enabled while any recipient is chosen.
 */
package com.evernote.sharing.profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.api.type.ContactType;
import com.evernote.messaging.ContactEntry;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.ui.NewShareRecipientField;
import com.evernote.messaging.ui.RecipientField;
import com.evernote.config.AppPreferenceStore;
import com.evernote.sharing.NewSharingPresenter;
import com.evernote.sharing.DefaultSharingPresenter;
import com.evernote.share.channel.ShareChannel;
import com.evernote.ui.EvernoteDialogFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.cooperation.member.CooperationSpaceStartSharingFragment;
import com.evernote.ui.helper.ShareUtils;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.widget.BackspaceEditText;
import com.evernote.ui.widget.PrivilegePopupWindow;
import com.evernote.util.ArrayUtils;
import com.evernote.util.MenuUtils;
import com.evernote.util.ToastUtils;
import account.ThreadUtils;
import com.obnevio.profile.bean.FetchContactedUserList;
import com.obnevio.profile.bean.FetchSharedEditPrivilege;
import com.obnevio.profile.bean.FetchSharedPublicLinkPrivilege;
import com.obnevio.profile.bean.GetPublicLink;
import com.obnevio.profile.bean.SaveSharedPrivilege;
import com.obnevio.rxbus.RxBus;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileStartSharingFragment extends ProfileBaseFragment implements RecipientField.ActivityListener {
    private View shareLinkSettingView;

    protected TextView otherText;

    private RecyclerView recentRecyclerView;

    private ProfileRecentAdapter recentAdapter;

    /**
     * True while the recent list is expanded to every loaded contact; getItemCount, onBackPressed
     * and the success tracking label all read it.
     */
    private boolean showingAllRecipients;

    /**
     * Set from each page reply before the existing-user filter runs, so it reflects the server's
     * count, not what the list shows.
     */
    private boolean hasMoreContacts;

    private int totalContactCount;

    /**
     * Paging cursor sent as the offset of the next fetch; it grows by each page's unfiltered size.
     */
    int contactOffset;

    public ProfileSharingPresenter sharingPresenter;

    /**
     * Channel remembered by requestSharePermission and read later by onGetShareLinkPermissionBack
     * when the link privileges arrive.
     */
    ShareChannel selectedShareType;

    /**
     * Filled from the link-privilege reply and passed as a string to shareNote, together with
     * permissionValue.
     */
    private int privilegeValue = 0;

    private int permissionValue = 0;

    /**
     * Only guards the attach and finishing check in showProgressDialog5.
     */
    private Object lock = new Object();

    protected TextView shareLinkSettingText;

    /**
     * Initialised by a virtual call during construction, so an override of getDefaultPrivilege
     * runs before the subclass's own fields are set and must not depend on them.
     */
    private int editPrivilege = getDefaultPrivilege();

    protected int getDefaultPrivilege() {
        return 1;
    }

    private ImageView editPrivilegeIcon;

    @Override
    public String getTitle() {
        return getString(R.string.profile_start_sharing_title);
    }

    // overrides for spinner
    protected int mapPrivilegeToIndex(int privilege) {
        // Turns a raw privilege int into the ordinal of the matching NewSharingPresenter
        // privilege; buildSelectedItems stores that ordinal for rows picked from the recent list.
        return NewSharingPresenter.privilegeFromInt(privilege).ordinal();
    }

    /**
     * A spinner choice of 3 means removal; onPermissionSelected then unchecks the row instead of
     * keeping it.
     */
    protected boolean isRemovalPrivilege(int privilege) { return privilege == 3; }

    // overrides for button
    protected void updateShareMenuItem(MenuItem item) {
        // The share item is enabled only while the recent list selection and the typed recipients
        // together hold at least one entry.
        item.setEnabled(!ArrayUtils.isEmpty(getSelectedRecipients()));
    }

    protected void submitShare() {
        // The recipients are sent first and dialog 326 is shown afterwards; buildDialog builds
        // that dialog's message from getSelectedRecipients again.
        sharingPresenter.shareWithRecipients(getAccount(), attachmentGuid, attachmentTitle, getSelectedRecipients());
        showProgressDialog5(326);
    }

    protected List<SelectedRecipient> getSelectedRecipients() {
        // Rows checked in the recent list come first, then every typed recipient, which gets the
        // current editPrivilege value unmapped.
        List<SelectedRecipient> recipients = ProfileRecentAdapter.buildSelectedItems(recentAdapter);

        if (recipientField != null) {
            for (RecipientItem item : recipientField.getRecipients()) {//讲recipientField里的联系人给添加到最终recipients集合里，
                SelectedRecipient selectedRecipient = new SelectedRecipient(item, editPrivilege);//editPrivilege :当前选中分享权限
                recipients.add(selectedRecipient);
            }
        }

        return recipients;
    }

    // overrides for list
    protected void trackShowPage() {
        EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "ShowPage", null);
    }

    protected void trackShareClick(ShareChannel channel) {
        // Channels not listed here are not tracked; the SMS button is logged as a phone click.
        if(channel == ShareChannel.WECHAT)
            EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "Click_Wechat", null);
        else if(channel == ShareChannel.QQ)
            EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "Click_QQ", null);
        else if(channel == ShareChannel.WEIBO)
            EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "Click_Weibo", null);
        else if(channel == ShareChannel.CopyLink)
            EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "Click_URL", null);
        else if(channel == ShareChannel.Email)
            EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "Click_Email", null);
        else if(channel == ShareChannel.SMS)
            EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "Click_Phone", null);

    }


    // overrides for instance variables
    @Override
    protected String getFragmentName() {
        return "ProfileStartSharingFragment";
    }

    @Override
    public int getDialogId() {
        // Returns the fragment's layout resource as its dialog id.
        return R.layout.profile_sharing_fragment;
    }

    /**
     * Recipient-field rows use permission 1 in setupSpinner; the boolean flags are handled in
     * setupSpinner.
     */
    protected void bindRecipientRow(int position, @NonNull ProfileBaseViewHolder holder) {
        // bind for the recipient field
        setupSpinner(position, 1, holder, true, false, true);
    }

    /**
     * Pairs one recipient with the privilege it should get; the no-argument constructor lets
     * buildSelectedItems fill both fields afterwards.
     */
    public class SelectedRecipient {
        public RecipientItem recipient;
        public int privilege;

        public SelectedRecipient(RecipientItem item, int permissions) {
            recipient = item;
            privilege = permissions;
        }

        public SelectedRecipient() {

        }
    }

    /**
     * Hides the panels above and below the list in show-all mode, and refreshes the adapter so
     * getItemCount switches between the four-row cap and the full list.
     */
    private void setShowAllMode(boolean showAll) {
        showingAllRecipients = showAll;
        rootView.findViewById(R.id.layout_above_list).setVisibility(showAll ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.layout_below_list).setVisibility(showAll ? View.GONE : View.VISIBLE);

        recentAdapter.notifyDataSetChanged();
    }

    protected View rootView;

    protected NewShareRecipientField recipientField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is discarded; this fragment inflates and returns its own rootView.
        super.onCreateView(inflater, container, savedInstanceState);

        trackShowPage();

        rootView = inflater.inflate(R.layout.profile_sharing_fragment, container, false);
        setupToolbar((Toolbar) rootView.findViewById(R.id.toolbar));
        recentRecyclerView = (RecyclerView) rootView.findViewById(R.id.profile_recent_contact);
        otherText = (TextView) rootView.findViewById(R.id.profile_other_text);
        shareLinkSettingText = (TextView) rootView.findViewById(R.id.profile_share_link_setting_text);

        // The presenter must exist before the first fetch below and before setupViews wires the
        // buttons that call it.
        sharingPresenter = new ProfileSharingPresenter(this, getAccount(), attachmentGuid, attachmentTitle);


        // 注册RxBus
        RxBus.getInstance().register(this);

        recentRecyclerView.setAdapter((recentAdapter = new ProfileRecentAdapter()));
        // First page: offset "0", page size "20"; later pages are requested from the footer row in
        // onBindViewHolder.
        sharingPresenter.fetchContactedUsers("0", "20");

        // Empties the adapter's list before any page is appended, so a reply only adds to a fresh
        // list.
        ProfileRecentAdapter.clearContacts(recentAdapter);
        // setupViews needs rootView, recentRecyclerView and recentAdapter, all set above.
        setupViews();

        AppPreferenceStore.getInstance().refresh();

        return rootView;
    }

    // 获取历史联系人的回调
    @RxBusSubscribe
    @Keep
    public void onContactedUserListReturned(FetchContactedUserList response) {

        // Reads the fragment arguments without a null check, so the fragment needs an arguments
        // bundle when this reply arrives.
        Bundle bundle = getArguments();
        String recentSharing = bundle.getString("EXTRA_EXISTING_USER_ID");

        if (response.getData() != null) {
            // Paging is computed before filtering. Example: total 45, contactOffset 20, a page of
            // 20 gives hasMoreContacts 45 > 40 = true and moves contactOffset to 40.
            totalContactCount = response.getData().getTotalCount();
            hasMoreContacts = totalContactCount > contactOffset + response.getData().getContactedUsers().size();
            contactOffset += response.getData().getContactedUsers().size();
        }

        // The argument holds comma-separated user ids of people who already have access; matching
        // contacts are removed from this page before it is shown.
        if (response.getData() != null && recentSharing != null && !TextUtils.isEmpty(recentSharing)) {
            ArrayList<String> recentSharingList = new ArrayList<>();
            for (String id : recentSharing.split(",")) {
                recentSharingList.add(id);
            }

            ArrayList<FetchContactedUserList.DataBean.ContactUserListBean> filteredRecentList = new ArrayList<>();
            for (FetchContactedUserList.DataBean.ContactUserListBean user : response.getData().getContactedUsers()) {
                if (!recentSharingList.contains(user.getUserId())) {
                    filteredRecentList.add(user);
                }
            }

            // The filtered list replaces the page inside the reply, so the success check below
            // sees the filtered size; a page left empty counts as no data.
            response.getData().setContactedUsers(filteredRecentList);
        }

        //如果从网络请求返回数据不为空
        if (response.getCode() == 200 && response.getData() != null && response.getData().getContactedUsers() != null && response.getData().getContactedUsers().size() != 0) {

            recentAdapter.appendContacts(response);
            recentAdapter.notifyDataSetChanged();
        } else {
            if (recentAdapter.getItemCount() == 0) {
                rootView.findViewById(R.id.line_above_recent_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.profile_recent_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.profile_recent_contact).setVisibility(View.GONE);
            }
        }
    }

    // 监听选择的编辑权限
    @RxBusSubscribe
    @Keep
    public void onChangeEditPrivilege(FetchSharedEditPrivilege response) {
        // 0 shows the read-only icon and 1 the editable icon; any other value shows the invitation
        // icon. The new value applies to recipients typed from now on.
        editPrivilege = response.getPrivilege();
        if (editPrivilege == 0)
            editPrivilegeIcon.setImageResource(R.drawable.ic_profile_edit_read_only);
        else if (editPrivilege == 1)
            editPrivilegeIcon.setImageResource(R.drawable.ic_profile_edit_editable);
        else
            editPrivilegeIcon.setImageResource(R.drawable.ic_profile_edit_invitation);

    }



    /**
     * Lists the recent contacts held in contacts; checked rows and their permission live in the
     * fragment's selectionMap, keyed by adapter position.
     */
    public class ProfileRecentAdapter extends RecyclerView.Adapter {

        private ArrayList<FetchContactedUserList.DataBean.ContactUserListBean> contacts = new ArrayList<>();

        static void clearContacts(ProfileRecentAdapter adapter) {
            // Swaps in a new list rather than clearing the old one, and does not notify observers.
            adapter.contacts = new ArrayList<>();
        }

        static List buildSelectedItems(ProfileRecentAdapter adapter) {
            ArrayList<SelectedRecipient> items = new ArrayList<>();
                        //selectionMap：勾中的item
            for (int index : adapter.outerFragment().selectionMap.indexMap.keySet()) {
                // Each key of selectionMap is a position in contacts, so the selection only makes
                // sense while the list order stays as it was when the rows were checked.
                SelectedRecipient source = adapter.outerFragment().new SelectedRecipient();
                RecipientItem recipient = new RecipientItem();

                String uid = adapter.contacts.get(index).getUserId();//遍历这些选中的item，并取出他们对应的uid,email,phone添加到recipient，最后再放到items集合里
                String email = adapter.contacts.get(index).getEmail();
                String phone = adapter.contacts.get(index).getPhone();
                // A missing user id or "0" leaves mUserId unset; any other value must be numeric,
                // or parseInt throws.
                if (uid != null && !uid.equals("0"))
                    recipient.mUserId = Integer.parseInt(uid);

                // The type starts as EVERNOTE; an email replaces it with EMAIL and a phone then
                // replaces that with SMS, so a contact with both ends up as an SMS recipient with
                // the phone as id.
                recipient.mContactType = ContactType.EVERNOTE;
                if (!TextUtils.isEmpty(email)) {
                    recipient.mContactId = email;
                    recipient.mContactType = ContactType.EMAIL;
                }

                if (!TextUtils.isEmpty(phone)) {
                    recipient.mContactId = phone;
                    recipient.mContactType = ContactType.SMS;
                }

                source.recipient = recipient;

                // The stored value is the raw spinner permission; the recipient gets its mapped
                // ordinal from mapPrivilegeToIndex.
                int privilege = adapter.outerFragment().selectionMap.indexMap.get(index);
                source.privilege = adapter.outerFragment().mapPrivilegeToIndex(privilege);

                items.add(source);
            }
            return items;
        }

        /**
         * Collapsed, at most 4 rows show. Expanded, every loaded contact shows, plus one footer
         * row while hasMoreContacts. Example: 7 loaded and more on the server gives 4 collapsed
         * and 8 expanded.
         */
        @Override // 历史联系人列表中的数据个数
        public int getItemCount() {
            //最近列表"显示全部"之后
            if (showingAllRecipients) {
                if (hasMoreContacts)
                    return contacts.size() + 1;
                else
                    return contacts.size();
            } else {
                if (contacts.size() <= 4) {
                    return contacts.size();
                } else {
                    return 4;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 3 is the empty placeholder, 1 a contact row, and 2 the footer at the position
            // just past the last contact.
            if (contacts == null || contacts.size() == 0) {
                return 3;
            } else if (position <= contacts.size() - 1) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * contactOffset is the paging cursor passed to fetchContactedUsers when the footer binds.
         * It advances by the size of the returned page before filtering, not here.
         */
        protected void appendContacts(FetchContactedUserList response) {
            contacts.addAll(response.getData().getContactedUsers());
        }

        // 绑定开始分享UI界面
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Every holder is a RecentContactViewHolder, so the casts below hold for each view
            // type.
            final ProfileBaseViewHolder baseHolder = (ProfileBaseViewHolder) holder;
            if (getItemViewType(position) == 1) {
                // This subtitle is overwritten further down by the description, which uses the
                // same email-then-phone choice.
                if (TextUtils.isEmpty(contacts.get(position).getEmail())) {
                    ((RecentContactViewHolder) baseHolder).subtitleView.setText(contacts.get(position).getPhone());
                } else {
                    ((RecentContactViewHolder) baseHolder).subtitleView.setText(contacts.get(position).getEmail());
                }

                //设置名字
                ((RecentContactViewHolder) baseHolder).titleView.setText(contacts.get(position).getNickName());
                String description = contacts.get(position).getEmail();
                if (TextUtils.isEmpty(description)) {
                    description = contacts.get(position).getPhone();
                }
                // Addresses containing this marker are not shown; the subtitle is left blank
                // instead.
                if (description != null && !TextUtils.isEmpty(description) && description.contains("@cellphone.example")) {
                    description = "";
                }
                //设置邮箱或手机号
                ((RecentContactViewHolder) baseHolder).subtitleView.setText(description);
                ((RecentContactViewHolder) baseHolder).avatar.loadImage(contacts.get(position).getIconUrl());

                // An unchecked row binds with permission index -1.
                Integer permission = selectionMap.indexMap.get(position);
                int permissionIndex = -1;
                if (permission != null) permissionIndex = permission;
                ProfileStartSharingFragment.this.bindViewHolder(baseHolder, position, true, true, permissionIndex, false, true);

                ((RecentContactViewHolder) baseHolder).addIcon.setOnClickListener(v -> {
                    // Tapping the add icon checks the row with permission 1 and rebinds only that
                    // row.
                    onPermissionSelected(position, 1);
                    notifyItemChanged(position);
                });
            } else if (getItemViewType(position) == 2 && contacts.size() != totalContactCount) {
                ((RecentContactViewHolder) baseHolder).actionView.setText("请稍等");
                // Binding the footer starts the next page fetch from contactOffset with page size
                // "20"; the footer is only bound in expanded mode, and only while the loaded count
                // differs from the server total.
                sharingPresenter.fetchContactedUsers(String.valueOf(contactOffset), "20");

            }
        }

        private ProfileStartSharingFragment outerFragment() {
            return ProfileStartSharingFragment.this;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 gets the contact row layout, type 2 the footer, and anything else, including
            // type 3, the empty row.
            if (viewType == 1) {
                return new RecentContactViewHolder(LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.profile_recent_contact_row, parent, false), viewType);
            } else if (viewType == 2) {
                return new RecentContactViewHolder(LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.profile_recent_footer, parent, false), viewType);
            } else {
                return new RecentContactViewHolder(LayoutInflater.from(getHostActivity())
                        .inflate(R.layout.profile_empty_row, parent, false), viewType);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        class RecentContactViewHolder extends ProfileBaseViewHolder {
            ImageView addIcon;

            public RecentContactViewHolder(@NonNull View itemView, int type) {
                super(itemView);

                // Only contact rows and the footer look up child views; the empty-row holder
                // leaves every field null.
                if (type == 1) {
                    this.titleView = itemView.findViewById(R.id.profile_account_name);
                    this.subtitleView = itemView.findViewById(R.id.profile_account_email);
                    this.spinner = itemView.findViewById(R.id.profile_permission_dropdown);
                    this.addIcon = itemView.findViewById(R.id.profile_add_icon);
                    this.avatar = itemView.findViewById(R.id.profile_recent_photo);
                } else if (type == 2) {
                    this.actionView = itemView.findViewById(R.id.profile_recent_footer);
                }
            }
        }
    }

    /**
     * Assumes the host activity is a ProfileSharingActivity; the flag comes from the listener set
     * in setupViews or onDataLoaded.
     */
    protected void showSharingPanel(boolean change) {
        ((ProfileSharingActivity) getHostActivity()).showShareLinkSetting(change, false, editPrivilege);
    }

    /**
     * Any permission choice stores the row as checked; the removal value then removes that entry
     * again and rebinds the whole list so the row shows as unchecked.
     */
    @Override
    protected void onPermissionSelected(int position, int permission) {// permission:spinnner选中的分享权限
        //selectionMap：勾中的item
        selectionMap.indexMap.put(position, permission);//记录当前索引位置和权限

        //spinnner被选中,且是移除用户权限,recentAdapter通知取消勾选这个item
        if (isRemovalPrivilege(permission)) {//3
            selectionMap.indexMap.remove(position);//从集合里移除这个索引键
            if (recentAdapter != null)
                recentAdapter.notifyDataSetChanged();//重新绑定数据
        }
        // Rebuilding the menu re-runs updateShareMenuItem, so the share item follows the new
        // selection.
        refreshOptionsMenu();
    }

    protected void setupViews() {
        // A fresh selection map starts each view, so checks from an earlier view are dropped.
        selectionMap = new SelectionMap();
        rootView.findViewById(R.id.profile_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.profile_qq).setOnClickListener(this);
        rootView.findViewById(R.id.profile_weibo).setOnClickListener(this);
        rootView.findViewById(R.id.profile_contact).setOnClickListener(this);
        rootView.findViewById(R.id.profile_email).setOnClickListener(this);
        rootView.findViewById(R.id.profile_link).setOnClickListener(this);

        editPrivilegeIcon = (ImageView) rootView.findViewById(R.id.ivShowEditPrivilege);
        ImageView editPrivilegeDown = (ImageView) rootView.findViewById(R.id.ivShowEditPrivilegeDrown);

        // Cooperation-space subclasses hide the privilege picker, so recipients typed there keep
        // the default editPrivilege.
        if (this instanceof CooperationSpaceStartSharingFragment) {
            editPrivilegeIcon.setVisibility(View.GONE);
            editPrivilegeDown.setVisibility(View.GONE);
        } else {
            editPrivilegeIcon.setVisibility(View.VISIBLE);
            editPrivilegeDown.setVisibility(View.VISIBLE);
            editPrivilegeIcon.setOnClickListener(this);
        }

        recipientField = rootView.findViewById(R.id.profile_recipient_input);

        BackspaceEditText editText = recipientField.findViewById(R.id.bubble_field_edit_text);
        // Runs after layout, when the field has a real width. The one-line hint is kept if its
        // width at 16dp text fits inside the field; otherwise the two-line hint is used.
        editText.post(() -> {
            int editTextWidth = editText.getWidth(); //tv宽度
            Paint paint = new Paint();
            String strHint = getString(R.string.profile_input_account);
            paint.setTextSize(DisplayUtils.dpToPx(16));
            float strWidth = paint.measureText(strHint);
            EvernoteDialogFragment.logger.info("####### strWidth = " + strWidth + ",,,viewWidth = " + editTextWidth);
            if (editTextWidth > strWidth) {//一行放得下
                editText.setHint(R.string.profile_input_account);

            } else {//一行放不下
                editText.setHint(R.string.profile_input_account_two_line);

            }
        });
        // Routes the field's add, remove and focus events to this fragment's
        // RecipientField.ActivityListener methods.
        recipientField.setActivityInterface(this);

        shareLinkSettingView = rootView.findViewById(R.id.profile_share_link_setting);
        shareLinkSettingView.setOnClickListener(null);
        // Opens the link settings panel with false until onDataLoaded swaps this listener for one
        // that passes true.
        shareLinkSettingView.setOnClickListener(v -> showSharingPanel(false));

        // "Show all" logs under the space or the note category depending on the subclass, then
        // expands the list.
        rootView.findViewById(R.id.profile_contact_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProfileStartSharingFragment.this instanceof CooperationSpaceStartSharingFragment) {
                    EventTracker2.trackEvent("SPACE", "Add_Members_page", "Click_Recent_All", null);
                } else {
                    EventTracker2.trackEvent("SHARING_NOTE","Add_Members_page",
                            "Click_Recent_All",null);
                    EventTracker2.trackEvent("SHARING_NOTE","Recent_All_page",
                            "ShowPage",null);

                }
                setShowAllMode(true);
            }
        });

        recentRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The divider drawable is inset by 60dp and 14dp, converted to pixels for the current
        // screen.
        recentRecyclerView.addItemDecoration(new ProfileDividerItemDecoration(getMActivity(),
                DividerItemDecoration.VERTICAL, R.drawable.simple_line, IntentUtil.dpToPixels(getMActivity(), 60.0F), IntentUtil.dpToPixels(getMActivity(), 14.0F)));

        // Initial focus goes to the lower panel instead of the recipient input.
        recipientField.clearFocus();
        rootView.findViewById(R.id.layout_below_list).requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the expanded list; only a second press reaches the base handling.
        if (showingAllRecipients) {
            setShowAllMode(false);
        } else {
            super.onBackPressed();
        }
    }



    // implements view.OnClickListener
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShowEditPrivilege:
                // The privilege popup is anchored below the field's top row, moved up 30 pixels.
                LinearLayout layout = (LinearLayout) recipientField.findViewById(R.id.top_layout);
                new PrivilegePopupWindow(getHostActivity(), editPrivilege).showAsDropDown(layout, 0, -30);
                break;
            case R.id.profile_wechat:
                // Each channel button asks for the link first and logs the click afterwards.
                requestSharePermission(ShareChannel.WECHAT);
                trackShareClick(ShareChannel.WECHAT);
                break;
            case R.id.profile_qq:
                requestSharePermission(ShareChannel.QQ);
                trackShareClick(ShareChannel.QQ);
                break;
            case R.id.profile_weibo:
                requestSharePermission(ShareChannel.WEIBO);
                trackShareClick(ShareChannel.WEIBO);
                break;
            case R.id.profile_contact:
                requestSharePermission(ShareChannel.SMS);
                trackShareClick(ShareChannel.SMS);
                break;
            case R.id.profile_email:
                requestSharePermission(ShareChannel.Email);
                trackShareClick(ShareChannel.Email);
                break;
            case R.id.profile_link:
                requestSharePermission(ShareChannel.CopyLink);
                trackShareClick(ShareChannel.CopyLink);
                break;
            default:
                break;
        }
    }

    // 调用接口后的回调 @RxBusSubscribe修饰的方法,必须要@Keep修饰
    @RxBusSubscribe
    @Keep
    public void onGetShareLinkPermissionBack(FetchSharedPublicLinkPrivilege response) {
        EvernoteDialogFragment.logger.debug("######## ProfileStartSharingFragment onGetShareLinkPermissionBack === " + response, null);
        // On success the privileges are passed as strings with the channel chosen in
        // requestSharePermission; on failure the progress dialog is closed and nothing is shared.
        if(response.getCode() == 200) {
            privilegeValue = response.getData().getPrivilege();
            permissionValue = response.getData().getPermission();
            sharingPresenter.shareNote(selectedShareType, String.valueOf(privilegeValue), String.valueOf(permissionValue));
        }
        else {
            EvernoteDialogFragment.logger.debug("######## ProfileStartSharingFragment " + response.getCode(), null);
            betterRemoveAllDialogs();
        }
    }

    public void requestSharePermission(ShareChannel channel) {
        EvernoteDialogFragment.logger.debug("######## share.....getShareLinkPermission", null);
        // Dialog 332 stays up until one of the link replies closes it.
        showProgressDialog5(332);
        sharingPresenter.publishNote();
        // The channel is stored here so the later privilege reply knows where to share.
        selectedShareType = channel;
    }

    @RxBusSubscribe
    @Keep
    public void onGetPublicLinkReturned(GetPublicLink response) {
        EvernoteDialogFragment.logger.debug("######## ProfileStartSharingFragment onGetPublicLinkReturned", null);
        // A successful reply passes the link and note title to shareLink; each of the other codes
        // shows its own toast.
        if (response.getCode() == 200) {
            sharingPresenter.shareLink(response, attachmentTitle);
        } else if (response.getCode() == 4002) {
            ToastUtils.show(R.string.profile_get_link_failed_old_version);
            betterRemoveAllDialogs();
        } else if (response.getCode() == 4013) {
            ToastUtils.show(R.string.profile_link_create_blocked);
            betterRemoveAllDialogs();
        } else {
            ToastUtils.show(R.string.profile_get_link_failed);
            betterRemoveAllDialogs();
        }
        // Runs on every path, so the progress dialog is closed even after a successful link.
        betterRemoveAllDialogs();
    }

    @RxBusSubscribe
    @Keep
    public void onSaveSharingRecipientsReturned(SaveSharedPrivilege response) {
        // Success closes the dialog, logs under the page that was on screen, shows a toast and
        // leaves through the host's back handling; each failure code gets its own toast and keeps
        // the screen open.
        if(response.getCode() == 200) {
            betterRemoveAllDialogs();
            EventTracker2.trackEvent("SHARING_NOTE", showingAllRecipients ? "Recent_All_page" : "Add_Members_page","Send_Success",null);

            ToastUtils.show(R.string.profile_share_success);

            getHostActivity().onBackPressed();
        } else if(response.getCode() == 4011) {
            ToastUtils.show(R.string.profile_share_failed_exceed);
            betterRemoveAllDialogs();
        } else if(response.getCode() == 4013) {
            ToastUtils.show(R.string.profile_link_create_blocked);
            betterRemoveAllDialogs();
        } else {
            ToastUtils.show(R.string.profile_share_failed);
            betterRemoveAllDialogs();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            submitShare();
        }
        // Always returns false, even after the share item starts a send.
        return false;
    }

    // 只保留分享按钮，其余菜单项隐藏
    @Override
    public void prepareOptionsMenu(Menu menu) {
        // Every menu item except share is hidden; the share item's enabled state comes from
        // updateShareMenuItem.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.share) {
                updateShareMenuItem(item);
            } else {
                item.setVisible(false);
            }
        }
    }

    public void showProgressDialog5(int dialogType) {
        // Returns without showing anything when the fragment is detached or its activity is
        // finishing.
        synchronized(lock) {
            if (!isAttachedToActivity() || getMActivity().isFinishing()) {
                return;
            }
        }

        EvernoteDialogFragment.logger.debug("showProgressDialog(): activity is attached", null);
        // Existing dialogs are removed first, so only the new one stays open; it is then shown on
        // the main thread.
        betterRemoveAllDialogs();

        ThreadUtils.runOnMainThread(() -> ProfileStartSharingFragment.this.betterShowDialog(dialogType));
    }

    /** Has the host rebuild the options menu, whose share item follows the selection. */
    protected void refreshOptionsMenu() {
        // Re-runs prepareOptionsMenu, so the share item follows the current recipients.
        MenuUtils.refreshOptionsMenu(getHostActivity(), this);
    }

    /** The typed recipients changed: the share item follows them. */
    protected void onRecipientsUpdated() {
        refreshOptionsMenu();
    }

    @Override
    public void onRecipientsAdded(List<RecipientItem> list) {
        // Events that arrive after the fragment has lost its context are ignored.
        if (getContext() == null)
            return;

        onRecipientsUpdated();
    }

    @Override
    public void onRecipientRemoved(RecipientItem recipientItem) {
        // A removed typed recipient can leave the selection empty, so the share item is
        // recomputed.
        refreshOptionsMenu();
    }

    @Override
    public void onContactSelected(ContactEntry contactEntry) {

    }

    @Override
    public void onCompletionRequested() {

    }

    @Override
    public void onInputFocusChanged(boolean isFocusChanged) {
        // Only focus gained is logged, labelled by subclass like the "show all" click.
        if (isFocusChanged) {
            if (this instanceof CooperationSpaceStartSharingFragment)
                EventTracker2.trackEvent("SPACE", "Add_Members_page", "Click_Inputbox", null);
            else
                EventTracker2.trackEvent("SHARING_NOTE", "Add_Members_page", "Click_Inputbox", null);
        }
    }

    @Override
    public void onSuggestionsVisibilityChanged(boolean isVisibilityChanged) {

    }

    @Override
    public void onDataLoaded() {
        // 注册监听器，用于处理点击事件
        shareLinkSettingView.setOnClickListener(null);
        // Replaces the earlier listener so the panel now opens with true.
        shareLinkSettingView.setOnClickListener(v -> showSharingPanel(true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the adapter and presenter means later use of either would fail; unregistering
        // pairs with the register in onCreateView.
        recentAdapter = null;
        sharingPresenter = null;
        RxBus.getInstance().unregister(this);
    }

    @Override
    public Dialog buildDialog(int dialogId) {
        // Without a host activity no dialog is built.
        if (getHostActivity() == null) {
            return null;
        }

        ProgressDialog dialog = new ProgressDialog(getHostActivity());
        switch (dialogId) {
            case 326: {
                // The message counts both checked rows and typed recipients; the cast holds
                // because getSelectedRecipients returns the ArrayList made by buildSelectedItems.
                List<SelectedRecipient> recipients = getSelectedRecipients();
                int recipientCount = ((ArrayList<SelectedRecipient>) recipients).size();
                // The count replaces the "N" placeholder; for example 2 checked rows and 1 typed
                // recipient give 3.
                dialog.setMessage(viewModel.format(R.string.profile_share_to, "N", Integer.toString(recipientCount)));
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                break;
            }
            case 332: {
                dialog.setMessage(getHostActivity().getString(R.string.cspace_get_link_process));
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);

                break;
            }
            default:
                // Ids other than 326 and 332 return null.
                dialog = null;
                break;
        }

        return dialog;
    }

    @NonNull
    @Override
    public net.grandcentrix.thirtyinch.c<net.grandcentrix.thirtyinch.TiView> createPresenter() {
        // Builds the presenter from the account, the note and notebook ids and the linked and
        // business flags, wrapped with ProfileSharingInterceptor.
        return new net.grandcentrix.thirtyinch.c<>(
                new DefaultSharingPresenter(EvernoteDialogFragment.logger, new ShareUtils(getMActivity(), getAccount()),
                        new DisplayUtils(getMActivity()), viewModel,
                        getAccount().getAccountInfo(), getAccount(), attachmentGuid, notebookGuid,
                        notebookGuid, isLinked, isBusiness),
                new ProfileSharingInterceptor()
        );
    }

}
