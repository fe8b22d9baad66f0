/*
 * Builds the Intent that opens the sharing composer, picking the target activity and filling its
 * extras. Builder collects options starting from defaults, and build() passes them to the
 * protected constructor, then adds seven more sharing extras. createNoteIntent is a preset for
 * sharing one note with no thread. In the constructor, the profile-sharing flag picks
 * ProfileSharingActivity or NewSharingActivity, and the attachment type decides which guid extras
 * are written. Any type other than note or notebook replaces the target class with the note
 * activity class.
 */
package com.evernote.messaging;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.sharing.NewSharingActivity;
import com.evernote.sharing.profile.ProfileSharingActivity;
import com.evernote.thrift.messages.AttachmentType;
import com.evernote.ui.avatar.AvatarContact;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.evernote.util.DeviceUtil;
import com.evernote.util.StringUtils2;

import java.util.ArrayList;

/**
 * Intent to spawn NewSharingActivity
 */

public class MessageComposerIntent extends Intent {

    protected MessageComposerIntent(Context context, boolean noThread, long threadId, boolean isOutbound, int attachmentType,
                                    String attachmentGuid, String notebookGuid, String notebookTitle, boolean isLinked,
                                    boolean isBusiness, String attachmentTitle, boolean jumpToSummary, boolean forceNoTabs,
                                    boolean openFullscreen, RecipientItem[] initialRecipients, int fragmentId,
                                    ArrayList<String> noteGuids, ArrayList<String> noteTitles, boolean isProfileSharing, boolean isShared,
                                    boolean isSpaceNote) {
        if(isProfileSharing) {
            if(DeviceUtil.isTablet()) {

            }
            setClass(context, ProfileSharingActivity.class);
            // "EXTRA_IS_SHARED" is written only on the profile-sharing path.
            putExtra("EXTRA_IS_SHARED", isShared);
        } else {
            if(DeviceUtil.isTablet()) {

            }
            setClass(context, NewSharingActivity.class);
        }


        putExtra("EXTRA_IS_SPACE_NOTE", isSpaceNote);

        // The thread id is written only when noThread is false; the outbound flag puts it under
        // "ExtraOutboundThreadId" instead of "ExtraThreadId", so receivers must check the key that
        // matches.
        if (!noThread) {
            if (isOutbound) {
                putExtra("ExtraOutboundThreadId", threadId);
            } else {
                putExtra("ExtraThreadId", threadId);
            }
        }
        putExtra("ExtraAttachmentType", attachmentType);


        // For notes, a non-empty guid list takes the place of the single guid; for notebooks,
        // linked or business notebooks use "ExtraAttachmentLinkedNBGuid" and others the plain
        // attachment guid key.
        if (attachmentType == AttachmentType.NOTE.getValue()) {
            if (noteGuids != null && noteGuids.size() > 0) {
                putExtra("ExtraNoteGuidList", noteGuids);
            } else {
                putExtra("ExtraAttachmentGuid", attachmentGuid);
            }
        } else if (attachmentType == AttachmentType.NOTEBOOK.getValue()) {
            if (isLinked || isBusiness) {
                putExtra("ExtraAttachmentLinkedNBGuid", notebookGuid);
            } else {
                putExtra("ExtraAttachmentGuid", notebookGuid);
            }
        } else {
            // Reached by any other type, including the builder default of -1; no guid extra is
            // written on this path.
            setClass(context, PhoneNoteActivityResolver.getNoteActivityClass());
        }

        putExtra("ExtraNotebookTitle", notebookTitle);

        //Store title for use when adding card
        if(noteTitles != null && noteTitles.size() > 0) {
            putExtra("ExtraNoteTitleList", noteTitles);
        } else {
            putExtra("ExtraAttachmentTitle", attachmentTitle);
        }
        if (initialRecipients != null) {
            putExtra("EXTRA_RECIPIENTS", initialRecipients);
        }
        putExtra("EXTRA_JUMP_TO_SUMMARY_TAB", jumpToSummary);
        putExtra("EXTRA_FORCE_NO_TABS", forceNoTabs);
        putExtra("EXTRA_OPEN_NOTES_IN_FULLSCREEN", openFullscreen);
        //Store notebook guid for use in messaging pane
        putExtra("EXTRA_NOTEBOOK_GUID", notebookGuid);
        putExtra("EXTRA_IS_LINKED", isLinked);
        putExtra("EXTRA_IS_BUSINESS", isBusiness);

        // FRAGMENT_ID is written only for 300, 2100, 3375 and 3825, so other values, including the
        // default 0, are left out; 3825 also adds "view_new_message" set to "from_chat_list".
        String viewNewMessageSource = null;
        if (fragmentId == 300
                || fragmentId == 2100
                || fragmentId == 3375) {
            putExtra("FRAGMENT_ID", fragmentId);

        } else if (fragmentId == 3825) {
            putExtra("FRAGMENT_ID", fragmentId);
            viewNewMessageSource = "from_chat_list";
        }

        if (viewNewMessageSource != null) {
            putExtra("view_new_message", viewNewMessageSource);
        }
    }

    /**
     * Each setter stores one value and returns this for chaining; build() reads the current
     * fields, so each call yields a new intent with the values set so far.
     */
    public static class Builder {
        private Context context;
        private boolean noThread = false;
        private long threadId;
        private boolean outbound = false;
        /**
         * The -1 default matches neither note nor notebook, so the constructor sends the intent to
         * the note activity class.
         */
        private int attachmentType = -1;
        private String attachmentGuid;
        private String notebookGuid;
        private String notebookTitle;
        private boolean isLinked = false;
        private boolean isBusiness = false;
        private String attachmentTitle;
        private boolean jumpToSummary = false;
        private boolean forceNoTabs = false;
        private boolean openFullscreen = false;
        private RecipientItem[] recipients;
        /**
         * 0 is not one of the listed fragment ids, so FRAGMENT_ID is left out unless it is set.
         */
        private int fragmentId = 0;
        private ArrayList<String> noteGuids;
        private ArrayList<String> noteTitles;
        private boolean profileSharing;
        private boolean shared;
        private boolean spaceNote;

        public Builder(Context c) {
            this.context = c;
        }

        /**
         * The seven extras below are not constructor parameters; they are always written, so unset
         * ones arrive as false or 0.
         */
        public MessageComposerIntent build() {
            MessageComposerIntent intent = new MessageComposerIntent(context, noThread, threadId, outbound, attachmentType, attachmentGuid,
                    notebookGuid, notebookTitle, isLinked, isBusiness, attachmentTitle, jumpToSummary, forceNoTabs,
                    openFullscreen, recipients, fragmentId, noteGuids, noteTitles, profileSharing, shared,
                    spaceNote);
            intent.putExtra("EXTRA_IS_SHARING", sharing);
            intent.putExtra("EXTRA_ALLOW_EDIT", allowEdit);
            intent.putExtra("EXTRA_SHOW_PERMISSIONS", showPermissions);
            intent.putExtra("EXTRA_HANDWRITING_ENABLED", handwritingEnabled);
            intent.putExtra("EXTRA_REQUEST_CODE", requestCode);
            intent.putExtra("EXTRA_SHOW_SHARE_OPTION", showShareOption);
            intent.putExtra("EXTRA_RESHARE", reshare);
            return intent;
        }

        /**
         * These fields are declared after build() but are ordinary fields, read by build().
         */
        private boolean sharing;
        private boolean allowEdit;
        private boolean showPermissions;
        private boolean handwritingEnabled;
        private int requestCode;
        private boolean showShareOption;
        private boolean reshare;

        /** The composer shares the attachment rather than only sending a message. */
        public Builder setSharing(boolean sharing) {
            this.sharing = sharing;
            return this;
        }

        public Builder setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
            return this;
        }

        public Builder setShowPermissions(boolean showPermissions) {
            this.showPermissions = showPermissions;
            return this;
        }

        public Builder setHandwritingEnabled(boolean handwritingEnabled) {
            this.handwritingEnabled = handwritingEnabled;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setShowShareOption(Boolean showShareOption) {
            // A null Boolean is treated as false.
            this.showShareOption = showShareOption != null && showShareOption;
            return this;
        }

        /**
         * setLinkedNotebook, setNoteGuid, setNoteTitle and setTitle write the same fields as
         * setLinked, setAttachmentGuid and setAttachmentTitle, so whichever call comes last wins.
         */
        public Builder setLinkedNotebook(boolean linked) {
            return setLinked(linked);
        }

        public Builder setNoteGuid(String noteGuid) {
            return setAttachmentGuid(noteGuid);
        }

        public Builder setNoteTitle(String noteTitle) {
            return setAttachmentTitle(noteTitle);
        }

        /** Whether the note was already shared with the user through their profile. */
        public Builder setProfileShared(Boolean profileShared) {
            // A null Boolean becomes false before being stored in shared.
            return setShared(profileShared != null && profileShared);
        }

        public Builder setProfileSharing(boolean isProfileSharing) {
            this.profileSharing = isProfileSharing;
            return this;
        }

        public Builder setShared(boolean isShared) {
            this.shared = isShared;
            return this;
        }

        public Builder setFragmentId(int fragmentId) {
            this.fragmentId = fragmentId;
            return this;
        }

        public Builder setNoteGuids(ArrayList<String> noteGuids) {
            this.noteGuids = noteGuids;
            return this;
        }

        public Builder setNoteTitles(ArrayList<String> noteTitles) {
            this.noteTitles = noteTitles;
            return this;
        }

        public Builder setNoThread(boolean noThread) {
            this.noThread = noThread;
            return this;
        }

        public Builder setThreadId(long threadId) {
            this.threadId = threadId;
            return this;
        }

        public Builder setOutbound(boolean outbound) {
            this.outbound = outbound;
            return this;
        }

        public Builder setAttachmentType(int attachmentType) {
            this.attachmentType = attachmentType;
            return this;
        }

        public Builder setAttachmentGuid(String attachmentGuid) {
            this.attachmentGuid = attachmentGuid;
            return this;
        }

        public Builder setNotebookGuid(String notebookGuid) {
            this.notebookGuid = notebookGuid;
            return this;
        }

        public Builder setNotebookTitle(String notebookTitle) {
            this.notebookTitle = notebookTitle;
            return this;
        }

        public Builder setLinked(boolean linked) {
            this.isLinked = linked;
            return this;
        }

        public Builder setBusiness(boolean business) {
            this.isBusiness = business;
            return this;
        }

        /** The title of what is shared. */
        public Builder setTitle(String title) {
            return setAttachmentTitle(title);
        }

        /** The user shares again what was shared with them. */
        public Builder setReshare(boolean reshare) {
            this.reshare = reshare;
            return this;
        }

        public Builder setAttachmentTitle(String attachmentTitle) {
            this.attachmentTitle = attachmentTitle;
            return this;
        }

        public Builder setJumpToSummary(boolean jumpToSummary) {
            this.jumpToSummary = jumpToSummary;
            return this;
        }

        public Builder setForceNoTabs(boolean forceNoTabs) {
            this.forceNoTabs = forceNoTabs;
            return this;
        }

        public Builder setOpenFullscreen(boolean openFullscreen) {
            this.openFullscreen = openFullscreen;
            return this;
        }

        public Builder setRecipients(RecipientItem[] recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setSingleRecipient(AvatarContact recipient) {
            // A null contact clears the recipients, so no EXTRA_RECIPIENTS is written; otherwise
            // the array holds one item.
            this.recipients = (recipient == null ? null : new RecipientItem[] {
                    new RecipientItem(recipient)
            });
            return this;
        }

        public Builder setSpaceNote(boolean spaceNote) {
            this.spaceNote = spaceNote;
            return this;
        }
    }

    /**
     * Preset for one note: no thread, note type, tabs forced off and fullscreen on;
     * callingActivity becomes the fragment id and reaches the intent only if it is one of the
     * listed ids.
     */
    public static Intent createNoteIntent(Context c, int callingActivity, String mNoteGuid, String mNoteTitle, @Nullable String mNotebookGuid, boolean isLinkedNotebook, boolean isBusinessNotebook) {
        Builder messageComposerIntentBuilder = new Builder(c);
        messageComposerIntentBuilder.setNoThread(true);
        messageComposerIntentBuilder.setAttachmentType(AttachmentType.NOTE.getValue());
        messageComposerIntentBuilder.setForceNoTabs(true);
        messageComposerIntentBuilder.setOpenFullscreen(true);
        messageComposerIntentBuilder.setFragmentId(callingActivity);
        messageComposerIntentBuilder.setAttachmentGuid(mNoteGuid);
        messageComposerIntentBuilder.setLinked(isLinkedNotebook);
        messageComposerIntentBuilder.setBusiness(isBusinessNotebook);
        messageComposerIntentBuilder.setAttachmentTitle(mNoteTitle);
        // A null or empty notebook guid leaves the field unset, so EXTRA_NOTEBOOK_GUID is written
        // as null.
        if (!StringUtils2.isNullOrEmpty(mNotebookGuid)) {
            messageComposerIntentBuilder.setNotebookGuid(mNotebookGuid);
        }

        return messageComposerIntentBuilder.build();
    }

}
