/*
 * A screen for adding members to a cooperation space, built on the profile sharing screen.
 * submitShare passes the selected recipients and spaceId to the presenter and shows progress
 * dialog 5929. The presenter reports back through onAddMemberResult, which clears dialogs and
 * leaves the page on success. A limit banner is assigned in setupViews and shown or hidden by
 * updateLimitBanner. While the banner is visible, updateShareMenuItem keeps the share action
 * disabled. Sharing through a channel first fetches a space link with CoSpaceManager;
 * ShareLinkCallback then finishes the work.
 */
package com.evernote.ui.cooperation.member;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import billing2.ServiceLevel;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.sharing.PermissionSpinnerAdapter;
import com.evernote.sharing.profile.ProfileBaseViewHolder;
import com.evernote.sharing.profile.ProfileSharingActivity;
import com.evernote.sharing.profile.ProfileStartSharingFragment;
import com.evernote.share.channel.ShareChannel;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.cooperation.common.CooperationSpaceMemberPresenter;
import com.evernote.ui.cooperation.common.CooperationSpaceMemberView;
import com.evernote.ui.cooperation.presenter.CooperationSpacePresenter;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.profile.bean.FetchContactedUserList;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;

import ext.cospace.data.manager.CoSpaceManager;

import java.util.List;

public class CooperationSpaceStartSharingFragment extends ProfileStartSharingFragment implements CooperationSpaceMemberView {

    /**
     * Taken from EXTRA_SPACE_ID in onCreateView; when that is absent it stays null until the fetch
     * started there with SpaceIdCallback resolves. Both submitShare and requestSharePermission
     * read it.
     */
    String spaceId;

    /**
     * Created in onCreateView with this fragment as its view, so it is null before the view
     * exists.
     */
    CooperationSpaceMemberPresenter presenter;
    /**
     * Its visibility doubles as state: updateShareMenuItem only enables sharing while it is GONE.
     */
    private TextView limitBanner;
    // 11036: share count limit, 11037: member count limit
    private int limitType = 11036;

    @Override
    public String getTitle() {
        return getString(R.string.cspace_add_member_page_title);
    }

    @Override
    public Dialog buildDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(getHostActivity());
        switch (id) {
            case 5929: {
                List<SelectedRecipient> selectedRecipients = getSelectedRecipients();
                int memberCount = selectedRecipients.size();
                dialog.setMessage(this.viewModel.format(R.string.cspace_add_member, "N", Integer.toString(memberCount)));
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                return dialog;
            }
        }
        return super.buildDialog(id);
    }

    @Override
    @NonNull
    protected PermissionSpinnerAdapter createAdapter(int selected, boolean hideOwner, boolean hideRemove) {
        // The constructor arguments are not used; isEnabled returns true for every position, so no
        // permission entry is disabled.
        return new PermissionSpinnerAdapter(getHostActivity(), true) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
    }

    @Override
    protected int getDefaultPrivilege() {
        // Privilege 3 is the starting permission for newly added recipients.
        return 3;
    }

    @Override
    protected void onPermissionSelected(int position, int permission) {
        super.onPermissionSelected(position, permission);
        // A missing or zero EXTRA_RECIPIENT_COUNT counts as 1; the selection is added on top, e.g.
        // count 4 with 2 selected checks 6 against memberCountLimit.
        int recipientNumber = getArguments() != null ? getArguments().getInt("EXTRA_RECIPIENT_COUNT") : 0;
        if (recipientNumber == 0) {
            recipientNumber = 1;
        }
        boolean exceeded = CooperationSpaceMemberPresenter.exceedsLimit(getAccount(), recipientNumber + selectionMap.size(), "memberCountLimit");
        updateLimitBanner(exceeded, 11037);
    }

    /**
     * Success is tracked, while failure codes 11036 and 11037 show the matching banner. A toast
     * follows either way.
     */
    public void onAddMemberResult(boolean success, int errorCode) {
        if (success) {
            EventTracker2.trackEvent("SPACE", "Member_add_by_owner", "", null);
        } else {
            //限制case
            if (errorCode == 11037
                    || errorCode == 11036) {
                updateLimitBanner(true, errorCode);
            }
        }
        ToastUtils.showToast(success ? R.string.cspace_add_member_ok : R.string.cspace_add_member_fail);
        // Dialog removal and back navigation are posted to the UI thread; on failure the page
        // stays open so the banner can be seen.
        getMActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                betterRemoveAllDialogs();
                //失败时不自动退出当前页面
                if (success) {
                    getMActivity().onBackPressed();
                }
            }
        });

    }

    @Override
    public void onRecipientRemoved(RecipientItem recipient) {
        // Removing any recipient hides the banner and refreshes the menu, so sharing can become
        // enabled again.
        updateLimitBanner(false, 11037);
        refreshOptionsMenu();
    }

    @Override
    protected void bindRecipientRow(int rowNumber, @NonNull ProfileBaseViewHolder holder) {
        // Every row's spinner starts at the privilege mapped from role 3.
        setupSpinner(rowNumber, CooperationSpacePresenter.getRolePrivilege(3), holder, true, false, true);
    }

    @Override
    protected void updateShareMenuItem(MenuItem menuItem) {
        boolean limitBannerHidden = limitBanner.getVisibility() == View.GONE;
        // Sharing needs at least one selected recipient and a hidden limit banner.
        menuItem.setEnabled(!ArrayUtils.isNullOrEmpty(getSelectedRecipients()) && limitBannerHidden);
    }

    @Override
    protected int mapPrivilegeToIndex(int privilege) {
        return CooperationSpacePresenter.getPrivilegeIndex(privilege);
    }

    private void updateLimitBanner(boolean showLimit, int code) {
        // Premium or pro accounts only get the banner text; the click listener is cleared, so the
        // banner no longer opens the upgrade page and limitType is left as it was.
        boolean p = getAccount().getAccountInfo().isPremium() || getAccount().getAccountInfo().isPro();
        if (p) {
            if (code == 11036) {
                limitBanner.setText(getString(R.string.cspace_space_share_limit_banner_premium));
                limitBanner.setOnClickListener(null);
            } else if (code == 11037) {
                limitBanner.setText(getString(R.string.cspace_space_member_limit_banner_premium));
                limitBanner.setOnClickListener(null);
            }
        } else {
            // For other accounts limitType records the code, so the click listener set in
            // setupViews logs the matching paywall event.
            if (code == 11036) {
                limitType = 11036;
                EventTracker2.trackEvent("SPACE", "Space_ShareNumber_Paywall", "ShowPage", null);
                limitBanner.setText(getString(R.string.cspace_space_share_limit_banner));
            } else if (code == 11037) {
                limitType = 11037;
                EventTracker2.trackEvent("SPACE", "Space_Member_Paywall", "ShowPage", null);
                limitBanner.setText(getString(R.string.cspace_space_member_limit_banner));
            }
            EventTracker2.trackEvent("SPACE", "Space_Member_Paywall", "ShowPage", null);
        }
        // Only showLimit decides visibility. The code picks the text, and an unrecognised code
        // keeps the previous text.
        limitBanner.setVisibility(showLimit ? View.VISIBLE : View.GONE);
        // Lets updateShareMenuItem re-check the new banner visibility.
        refreshOptionsMenu();
    }


    @Override
    @Keep
    @RxBusSubscribe
    public void onContactedUserListReturned(FetchContactedUserList response) {
        // Overridden only to add the RxBus subscription and Keep annotations; it delegates
        // directly to the base class.
        super.onContactedUserListReturned(response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        presenter = new CooperationSpaceMemberPresenter(this);
        otherText.setText(R.string.cspace_other_share);
        shareLinkSettingText.setText(R.string.cspace_share_link_setting);
        spaceId = getArguments() != null ? getArguments().getString("EXTRA_SPACE_ID") : null;
        // Without a space id in the arguments, the id is looked up from ExtraAttachmentGuid
        // through the presenter.
        if (spaceId == null) {
            String attachmentGuid = getArguments().getString("ExtraAttachmentGuid");
            presenter.fetchSpaceId(attachmentGuid, new SpaceIdCallback(this));
        }
        return view;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        limitBanner = rootView.findViewById(R.id.cspace_subscription_limit_banner);
        limitBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any limitType other than 11036 is logged as the member paywall.
                if (limitType == 11036) {
                    EventTracker2.trackEvent("SPACE", "Space_ShareNumber_Paywall", "Click_Upgrade_Account", null);
                } else {
                    EventTracker2.trackEvent("SPACE", "Space_Member_Paywall", "Click_Upgrade_Account", null);
                }
                // Opens the tier carousel on the PRO level.
                startActivity(TierCarouselActivity.createTierIntent(getAccount(), getHostActivity(), true, ServiceLevel.PRO, "cooperation_number_people_limit"));
            }
        });
    }

    @Override
    protected boolean isRemovalPrivilege(int privilege) {
        // A privilege counts as removal when it equals the one mapped from role 8.
        return privilege == CooperationSpacePresenter.getRolePrivilege(8);
    }

    @Override
    protected void trackShareClick(ShareChannel channel) {
        // Channels not listed here log nothing.
        if (channel == ShareChannel.WECHAT) {
            EventTracker2.trackEvent("SPACE", "Add_Members_page", "Wechat_Share_Success", null);
        } else if (channel == ShareChannel.QQ) {
            EventTracker2.trackEvent("SPACE", "Add_Members_page", "QQ_Share_Success", null);
        } else if (channel == ShareChannel.WEIBO) {
            EventTracker2.trackEvent("SPACE", "Add_Members_page", "Weibo_Share_Success", null);
        } else if (channel == ShareChannel.CopyLink) {
            EventTracker2.trackEvent("SPACE", "Add_Members_page", "Click_URL", null);
        } else if (channel == ShareChannel.Email) {
            EventTracker2.trackEvent("SPACE", "Add_Members_page", "Email_Share_Success", null);
        } else if (channel == ShareChannel.SMS) {
            EventTracker2.trackEvent("SPACE", "Add_Members_page", "Phone_Share_Success", null);
        }
    }

    @Override
    public void requestSharePermission(ShareChannel channel) {
        // Dialog 332 comes from the base class; ShareLinkCallback removes all dialogs on both
        // success and failure.
        showProgressDialog5(332);
        new CoSpaceManager().getShareLink(spaceId, new ShareLinkCallback(this, channel));
    }

    @Override
    protected void showSharingPanel(boolean show) {
        // The host activity is cast to ProfileSharingActivity, so this screen depends on being
        // hosted by it.
        if (getHostActivity() != null) {
            ((ProfileSharingActivity) getHostActivity()).showSettingFragment(show);
        }

    }

    @Override
    protected void trackShowPage() {
        EventTracker2.trackEvent("SPACE", "Add_Members_page", "ShowPage", null);
    }

    @Override
    protected void submitShare() {
        List<SelectedRecipient> selectedRecipients = getSelectedRecipients();
        // The result comes back through onAddMemberResult, which removes dialog 5929. Send_Success
        // is logged on submit, before any result.
        presenter.addMembers(spaceId, selectedRecipients);
        showProgressDialog5(5929);
        EventTracker2.trackEvent("SPACE", "Add_Members_page", "Send_Success", null);
        EventTracker2.trackEvent("SPACE", "Member_add_by_owner", " ", null);
    }

}
