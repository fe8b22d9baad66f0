/*
 * Extends the composer's Attachment with CE fields: a reference string, a download state, a
 * progress value and a display-downloaded string. fromJson builds an instance from a JSON object,
 * retrying construction when the first attempt throws. It then fills in the ink signature, GUID
 * and download fields, and toParams writes those fields back out on top of the base parameters.
 * The parcel carries only mCeReference beyond the base class; the download fields are not
 * parcelled.
 */
package com.evernote.note.composer.richtext.ce;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import download.DownloadState;
import com.evernote.eninkcontrol.model.InkSignature;
import com.evernote.note.composer.Attachment;
import com.evernote.note.composer.AttachmentMap;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.encoding.HashCodec;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.AppDataFactory;
import account.JsonBuilder;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AttachmentCe extends Attachment {

    /**
     * These keys are shared by fromJson when reading and toParams when writing, so both sides stay
     * in step.
     */
    public static final String META_ATTR_DISPLAY_DOWNLOADED = "downloaded";

    public static final String META_ATTR_PROGRESS = "progress";

            public static final String META_ATTR_STATE = "state";

    public String mCeReference;
    /**
     * With unknown, the default, toParams writes neither state nor progress.
     */
    public DownloadState mDownloadState = DownloadState.unknown;
    // 0.0 => 1.0
    public float mProgress;
    public String mDisplayDownloaded;

    public AttachmentCe(Context context,
            int attachmentType,
            @Nullable String filePath,
            @NonNull DraftResource draftResource,
            boolean isNewResource) throws IOException {
        super(context, attachmentType, filePath, draftResource, isNewResource);
    }

    public AttachmentCe(Context context, Uri uri, int attachmentType, String ubr,
            String mime, long fileLength, String displayName,
            byte[] hash)     throws IOException {
        super(context, uri, attachmentType, ubr, mime, fileLength, displayName, hash);
    }

    /**
     * Reads the reference after the base fields, matching the order used in writeToParcel.
     */
    protected AttachmentCe(Parcel in) {
        super(in);
        mCeReference = in.readString();
    }

    @NonNull
    public static AttachmentCe fromJson(Context context, String noteGuid,
            JSONObject object,
            String bodyHash,
            @Nullable AttachmentMap attachmentLookup) throws Exception {
        // "url" and "mime" are read with getString, which throws when the key is missing, so
        // fromJson fails without them.
        String uri = object.getString("url");
        LOGGER.warn("getAttachmentFromJSON: url : " + uri, null);
        Uri attUri = Uri.parse(uri);

        int length;
        try {
            // optInt yields 0 when "filesize" is missing or not numeric.
            length = object.optInt("filesize", 0);
        } catch (Exception exception) {
            length = -1;
            LOGGER.warn("getAttachmentFromJSON: fileLength : " + exception.getMessage(), null);
        }

        AttachmentCe attachment;
        try {
            // bodyHash is decoded from hex into the byte array passed to the constructor.
            attachment = new AttachmentCe(context, attUri, object.optInt("attachment_type", 0),
                    object.optString("filename", null), object.getString("mime"), length,
                    object.optString("filesize", ""), HashCodec.decodeHex(bodyHash));
        } catch (Exception exception) {
            // For a note attachment URI, the second path segment of the normalized URI is treated
            // as the note GUID. If a different noteGuid is given, every occurrence of the old GUID
            // in the URI string is replaced before retrying. Otherwise the same arguments are
            // retried, and a second failure propagates out of fromJson.
            LOGGER.warn("getAttachmentfromJSON: failed to initialize exception", exception);
            if (DisplayUtils.isNoteAttachmentUri(attUri)) {
                Uri attachmentUri = NotesContract.normalizeUri(attUri);
                List<String> pathSegments = attachmentUri.getPathSegments();
                String oldGuid = pathSegments.get(1);
                if (noteGuid != null && !noteGuid.equals(oldGuid)) {
                    LOGGER.debug("getAttachmentFromJSON: Updating note guid " + oldGuid + " -> " + noteGuid, null);
                    String guidFixedUri = attUri.toString().replace(oldGuid, noteGuid);
                    attUri = Uri.parse(guidFixedUri);
                    attachment = new AttachmentCe(context, attUri, object.optInt("attachment_type", 0),
                            object.optString("filename", null), object.getString("mime"), length,
                            object.optString("filesize", ""), HashCodec.decodeHex(bodyHash));
                } else {
                    attachment = new AttachmentCe(context, attUri, object.optInt("attachment_type", 0),
                            object.optString("filename", null), object.getString("mime"), length,
                            object.optString("filesize", ""), HashCodec.decodeHex(bodyHash));
                }
            } else {
                attachment = new AttachmentCe(context, attUri, object.optInt("attachment_type", 0),
                        object.optString("filename", null), object.getString("mime"), length,
                        object.optString("filesize", ""), HashCodec.decodeHex(bodyHash));
            }
        }

        // optString returns an empty string rather than null for a missing key, so toParams still
        // writes a reference for any attachment built here.
        attachment.mCeReference = object.optString("reference");

        // When an ink signature is found, the attachment gets fresh app data and mType is set to
        // 11.
        attachment.mInkSignature = InkSignature.fromAttachment(context, attachment.getUri(), attachment.mMime);
        if (attachment.mInkSignature != null) {
            attachment.mAppData = AppDataFactory.create();
            attachment.mType = 11;
        }

        // Attachments sharing a body hash reuse the GUID of the first match in the lookup, so
        // repeats of one resource share a GUID.
        if (attachmentLookup != null) {
            final List<Attachment> emptyAttachmentList = attachmentLookup.getByHash(bodyHash);
            if (emptyAttachmentList != null && !emptyAttachmentList.isEmpty()) {
                // Use the first instance of this resource
                final Attachment existingAttachment = emptyAttachmentList.get(0);
                attachment.mGuid = existingAttachment.mGuid;
            }
        }

        // Take the GUID from the URI path if it isn't defined yet
        if (attachment.mGuid == null) {
            // Applies only when no GUID came from the lookup. For a path like /x/y/G/inkpng, the
            // segment before "inkpng" (G) becomes the GUID.
            List<String> segs = attUri.getPathSegments();
            int size = segs.size();
            // ink image URI
            if (size > 1 && segs.get(size - 1).equals("inkpng")) {
                attachment.mGuid = segs.get(size - 2);
            }
        }
        if (object.has(META_ATTR_PROGRESS)) {
            // Without the key, mProgress keeps its default of 0.0.
            attachment.mProgress = (float) object.optDouble(META_ATTR_PROGRESS);
        }

        if (object.has(META_ATTR_DISPLAY_DOWNLOADED)) {
            attachment.mDisplayDownloaded =
                    object.optString(META_ATTR_DISPLAY_DOWNLOADED);
        }
        if (object.has(META_ATTR_STATE)) {
            // An unrecognized state string leaves mDownloadState as unknown.
            String downloadState = object.optString(META_ATTR_STATE);
            if (DownloadState.unloaded.equalsName(downloadState)) {
                attachment.mDownloadState = DownloadState.unloaded;
            } else if (DownloadState.loaded.equalsName(downloadState)) {
                attachment.mDownloadState = DownloadState.loaded;
            } else if (DownloadState.loading.equalsName(downloadState)) {
                attachment.mDownloadState = DownloadState.loading;
            } else if (DownloadState.error.equalsName(downloadState)) {
                attachment.mDownloadState = DownloadState.error;
            }
        }


        return attachment;
    }

    @Override
    public JsonBuilder toParams(String bodyHash, boolean includeData, boolean
            includeData2, boolean includeThumbnail) {
        JsonBuilder builder = super.toParams(bodyHash, includeData, includeData2, includeThumbnail);
        // A null reference is not written, so the key is only present when a reference is known.
        if (mCeReference != null) {
            builder.put(mCeReference, "reference");
        }

        // unloaded and loaded send fixed progress values of 0.0 and 1.0 whatever mProgress holds.
        // loading sends mProgress, error sends the state with no progress, and unknown sends
        // neither.
        switch (mDownloadState) {
            case unknown:
                // send nothing down
                break;
            case unloaded:
                builder.put(DownloadState.unloaded.toString(), META_ATTR_STATE);
                builder.put(0.0f, META_ATTR_PROGRESS);
                break;
            case loaded:
                builder.put(DownloadState.loaded.toString(), META_ATTR_STATE);
                // Since we have a downloaded image
                builder.put(1.0f, META_ATTR_PROGRESS);
                break;
            case loading:
                builder.put(DownloadState.loading.toString(), META_ATTR_STATE);
                builder.put(mProgress, META_ATTR_PROGRESS);
                break;
            case error:
                builder.put(DownloadState.error.toString(), META_ATTR_STATE);
                break;
        }
        if (mDisplayDownloaded != null) {
            builder.put(mDisplayDownloaded, META_ATTR_DISPLAY_DOWNLOADED);
        }

        return builder;
    }


    /**
     * Leaves the fields unchanged and only computes a result. A loaded input is returned as is.
     * Otherwise an authenticated user with an image MIME type gets loaded, so (true, unloaded)
     * with "image/png" gives loaded, while "application/pdf" keeps unloaded.
     */
    public DownloadState resolveDownloadState(boolean isAuthedUser, DownloadState downloadState) {
        DownloadState result = downloadState;
        if (result != DownloadState.loaded) {
            if (isAuthedUser && !TextUtils.isEmpty(mMime) && mMime.startsWith("image/")) {
                result = DownloadState.loaded;
            }
        }
        return result;
    }

    /**
     * Parcelable requires this static CREATOR in order to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AttachmentCe> CREATOR = new Parcelable.Creator<AttachmentCe>() {
        @Override
        public AttachmentCe createFromParcel(Parcel in) {
            return new AttachmentCe(in);
        }

        @Override
        public AttachmentCe[] newArray(int size) {
            return new AttachmentCe[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the base fields; the Parcel constructor must read in this same order.
        parcel.writeString(mCeReference);
    }
}
