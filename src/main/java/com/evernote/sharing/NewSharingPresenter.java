/*
 * Base for sharing-screen presenters. It holds the item's guids, account and business flag, loads
 * data each time a view attaches, and leaves the share operations to subclasses through abstract
 * methods. It also offers helpers that turn int privilege codes into PrivilegeLevel values or
 * permission-row indices, and a filterShareTargets step that keeps only the targets the subclass
 * marks visible. The nested Permissions, PermissionOptions, MemberItem and Recipient classes are
 * plain holders passed between the view and subclasses; Permissions sets its flags from
 * SharingRestrictions.
 */
package com.evernote.sharing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.state.State;
import com.evernote.api.store.SharingRestrictions;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class NewSharingPresenter extends net.grandcentrix.thirtyinch.TiPresenter<net.grandcentrix.thirtyinch.TiView> {
    /**
     * 15 seconds expressed as 15000 milliseconds.
     */
    static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(15);
    protected Logger2 noteStore;
    protected long delayMillis = 650;
    protected Account account;
    protected final boolean isBusiness;
    protected String attachLocalGuid;

    /**
     * Both guids are saved with state and can be null.
     */
    @State protected String mAttachLNBGuid;
    @State protected String mAttachGuid;

    public NewSharingPresenter(final Logger2 loggerDelegate,
                               final String attachGuid,
                               final String attachLNBGuid,
                               final Account account,
                               final boolean isBusiness,
                               final boolean isWebEntry) {
        noteStore = loggerDelegate;
        mAttachGuid = attachGuid;
        mAttachLNBGuid = attachLNBGuid;
        this.account = account;
        this.isBusiness = isBusiness;
    }

    /**
     * 1 gives MODIFY_NOTE, 2 gives READ_NOTE, 3 gives UNSHARE, and 0 or any other value gives
     * FULL_ACCESS.
     */
    @NonNull public static PrivilegeLevel privilegeFromInt(int privilege) {
        switch (privilege) {
            case 1:
                return PrivilegeLevel.MODIFY_NOTE;
            case 2:
                return PrivilegeLevel.READ_NOTE;
            case 3:
                return PrivilegeLevel.UNSHARE;
            default:
                return PrivilegeLevel.FULL_ACCESS;
        }
    }

    public enum PrivilegeLevel {
        READ_NOTE, MODIFY_NOTE, FULL_ACCESS, UNSHARE
    }

    public interface SharingItem<T> {
        int getId();
        T getValue();
    }

    /**
     * The view must be a SharingView, or the cast throws. loadData runs on every attach, including
     * reattach after a configuration change.
     */
    @Override protected void onAttachView(@NonNull net.grandcentrix.thirtyinch.TiView view) {
        super.onAttachView((SharingView) view);
        loadData();
    }

    /** Creates the presenter before a view is attached. */
    public void initialize() {
        create();
    }

    /** Stops sharing the item, titled title, with everyone. */
    public void stopSharing(String title) {
    }

    public abstract void loadData();

    public boolean hasPendingChanges() {
        return false;
    }

    public abstract boolean isSharingEnabled();

    public abstract boolean isShareable();

    public abstract List<SharingItem> getTargets();

    public abstract void submitShare();

    public abstract String getShareTitle();

    public abstract boolean isNoteShared();

    public abstract String getNoteGuid();

    public abstract String getNotebookGuid();

    public abstract void setTargetPrivilege(@NonNull SharingItem target,
                                            @NonNull PrivilegeLevel privilegeLevel);

    public abstract boolean canRemoveTarget(@NonNull SharingItem target);

    public abstract Permissions getPermissions(SharingItem target);

    public abstract void setMessage(String message);

    /**
     * Empty hooks; subclasses override only the ones they need.
     */
    public void onSharingStart() {
    }

    public void onSharingStop() {
    }

    public void onPrivilegeChanged(SharingView view) {
    }

    public abstract int countTargets(@NonNull List<SharingItem> targets);

    public abstract boolean isTargetVisible(@NonNull SharingItem target);

    /**
     * A null list gives an empty list. Otherwise order is kept and only items with isTargetVisible
     * true remain; fromIterable is synchronous, so blockingGet returns on the calling thread.
     */
    @NonNull public List<SharingItem> filterShareTargets(@Nullable List<SharingItem> targets) {
        if (targets == null) {
            return Collections.emptyList();
        }

        return (List) io.reactivex.Observable.fromIterable(targets)
                .filter(new io.reactivex.functions.Predicate<SharingItem>() {
                    @Override
                    public boolean test(SharingItem input) throws Exception {
                        SharingItem item = input;
                        return isTargetVisible(item);
                    }
                })
                .toList()
                .blockingGet();
    }

    @NonNull
    public int toAccessIndex(int privilegeLevel) {
        if (privilegeLevel == 2) { // full access
            return 0;
        } else if (privilegeLevel == 1) { // modify
            return 1;
        } else if (privilegeLevel == 0) { // read only
            return 2;
        }

        return 1;
    }

    /** Which of the four permission rows (edit and invite, edit, view, remove) can be picked. */
    public static class PermissionOptions {
        public boolean firstEnabled;
        public boolean secondEnabled;
        public boolean thirdEnabled;
        public boolean fourthEnabled;

        /**
         * Sets all four rows to the same value, so editable enables every row and readOnly
         * disables every row.
         */
        PermissionOptions(boolean enabled) {
            firstEnabled = enabled;
            secondEnabled = enabled;
            thirdEnabled = enabled;
            fourthEnabled = enabled;
        }

        public static PermissionOptions editable() {
            return new PermissionOptions(true);
        }

        public static PermissionOptions readOnly() {
            return new PermissionOptions(false);
        }
    }

    /** Someone the item is shared with, and their privilege. */
    public static class MemberItem {
        public String name;
        public String email;
        public int privilege;
    }

    /** Someone the item is about to be shared with. */
    public static class Recipient {
        public String name;
        public String contactId;
    }

    /**
     * Defaults to everything allowed and unrestricted; defaultPermissions returns that state
     * unchanged.
     */
    public static class Permissions {
        public boolean canFullAccess = true;
        public boolean canReadPlusActivity = true;
        public boolean canModify = true;
        public boolean canSetFullAccess = true;
        public boolean isRestricted = false;

        private Permissions() {
        }

        /**
         * Without restrictions the three can-set flags stay true. The last line decides
         * canFullAccess in both branches: it is false only when restrictFullAccessInBusiness is
         * true and enforceRestrictions is false. For example, (true, false) gives false, and
         * (true, true) or (false, either) gives true.
         */
        public Permissions(@Nullable SharingRestrictions activePrivileges, boolean result, boolean restrictFullAccessInBusiness, boolean enforceRestrictions) {
            if (activePrivileges != null) {
                this.canSetFullAccess = !activePrivileges.isNoSetFullAccess();
                this.canModify = !activePrivileges.isNoSetModify();
                this.canReadPlusActivity = !activePrivileges.isNoSetReadPlusActivity();
            } else {
                this.canFullAccess = true;
                this.canReadPlusActivity = true;
                this.canModify = true;
                this.canSetFullAccess = true;
            }
            this.isRestricted = result;
            this.canFullAccess = !(restrictFullAccessInBusiness && !enforceRestrictions);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Permissions) {
                Permissions other = (Permissions)obj;
                return this.canFullAccess == other.canFullAccess
                        && this.canReadPlusActivity == other.canReadPlusActivity
                        && this.canModify == other.canModify
                        && this.canSetFullAccess == other.canSetFullAccess
                        && this.isRestricted == other.isRestricted;
            }

            return super.equals(obj);
        }

        public static Permissions defaultPermissions() {
            return new Permissions();
        }

        /**
         * Only canFullAccess is turned off; isRestricted stays false.
         */
        public static Permissions restrictedPermissions() {
            Permissions permissions = new Permissions();
            permissions.canFullAccess = false;
            return permissions;
        }

    }
}
