/*
 * Describes one note attachment for the composer: it fills in type, MIME type, file name, size,
 * dimensions and a display string (mMetaInfo) from a provider query, the file itself or bitmap
 * bounds, then serves thumbnails and JSON descriptions to the editor. Three of the four public
 * constructors end in resolveMetadata, which sets MIME before type, type before deciding whether
 * the URI may be queried (mbIsSupportedUri), and the queried row before per-type defaults. The
 * constructor taking a type, metaInfo and a flag copies a stored DraftResource instead, may take a
 * fresh ink signature from the stored resource, and resolves type, size and bounds itself. Reads
 * of draft resource URIs run between DraftManager lockNote and unlockNote on the parent note guid.
 * getThumbnail keeps one bitmap cached per requested size, toMap and toParams emit the same fields
 * in Gson and JsonBuilder form, and the Parcelable pair carries meta info, type and the
 * supported-URI flag.
 */
package com.evernote.note.composer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.evernote.Evernote;
import com.evernote.android.multishotcamera.magic.image.MagicImageFileHelper;
import com.evernote.audio.record.bean.RecordMark;
import com.evernote.client.Account;
import com.evernote.database.type.Resource;
import com.evernote.eninkcontrol.InkUriUtil;
import com.evernote.eninkcontrol.model.InkSignature;
import com.evernote.note.composer.draft.DraftManager;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.note.composer.draft.DraftResourceSwapper;
import logging.Logger;
import com.evernote.shared.editor.ResourceUrls;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.FileCopyUtil;
import account.JsonBuilder;
import com.evernote.util.MimeUtil;
import com.evernote.util.ResourceHashUtil;
import com.evernote.util.StringUtils;
import com.evernote.util.image.BitmapUtil;
import com.obnevio.verse.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of DraftResource; the inherited fields mMime, mFileName, mLength, mWidth, mHeight,
 * mGuid, mNoteGuid, mResourceHash, mInkSignature and account are read or filled here.
 */
public class Attachment extends DraftResource {

    /**
     * Type codes stored in mType and sent as attachment_type; passing TYPE_UNKNOWN makes the
     * constructors derive the type through resolveType.
     */
    public static final int TYPE_UNKNOWN = 0; // unknown type

    /**
     * resolveType never returns the TYPE_NEW_* codes, so they only come from callers; thumbnails,
     * the supported-URI test and the projection choice treat each like its plain image, audio or
     * video counterpart.
     */
    public static final int TYPE_NEW_IMAGE = 1;
    public static final int TYPE_NEW_VOICE = 2;
    public static final int TYPE_NEW_VIDEO = 3;

    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_AUDIO = 6;
    public static final int TYPE_FILE = 7;

    public static final int TYPE_NEW_SKITCH = 8;
    public static final int TYPE_NEW_POST_IT = 9;

    public static final int TYPE_DOCUMENT = 10;
    public static final int TYPE_INK = 11;
    public static final int TYPE_ARCHIVE = 12;

    public static final String UPLOADING = "uploading";
    public static final String UPLOADED = "uploaded";

    protected static final Logger LOGGER = new Logger(Attachment.class.getSimpleName(), null);

    /**
     * Used for resolver queries, resources and bitmap decoding; after unparceling it is the
     * application context.
     */
    private Context mContext;

    public int mType;

    /**
     * Display string: a friendly size, a raw byte count as text, or for audio and video a duration
     * such as 45 Secs; toMap and toParams send it as filesize for non-image entries unless
     * bOldJsStyle is set.
     */
    public String mMetaInfo;
    /**
     * Size of the last getThumbnail request and the cache key for mBitmap; assigned before
     * decoding, so it holds even when that decode fails.
     */
    private int mLastBitmapWidth;
    private int mLastBitmapHeight;
    /**
     * True when the URI may be queried for columns: any draft resource URI, or a media or file URI
     * matching the type. Set only in resolveMetadata, carried through the parcel, and it gates
     * video frame decoding.
     */
    private boolean mbIsSupportedUri = false;

    // last decoded thumbnail, reused while the requested size stays the same
    private Bitmap mBitmap;

    /**
     * Rotation handed to createThumbnail for image types.
     */
    private int mCorrectiveRotation;

    /**
     * Recording marks from setMarks, written as an array of text/time objects under mark by toMap
     * and toParams; not parceled.
     */
    private List<RecordMark> mark;

    /**
     * Default thumbnail size in pixels, read from dimension resources through the application
     * context when the class loads, so that context must already exist.
     */
    private static final int BITMAP_WIDTH = (int) Evernote.getAppContext().getResources().getDimension(
            R.dimen.note_editor_attachment_width);
    private static final int BITMAP_HEIGHT = (int) Evernote.getAppContext().getResources().getDimension(
            R.dimen.note_editor_attachment_height);

    // degrees per EXIF orientation value
    private static final int[] INVERSE_ORIENTATIONS = new int[]{0, 0, 0, 180, 0, 0, 90, 0, 270, 0};

    /**
     * Projections whose slots line up by position: title, display name, size, MIME type, data path
     * and, for images and drafts, width and height. The draft one repeats filename in the title,
     * display name and data slots.
     */
    private static final class ColumnProjections {

        protected static final String[] DRAFT_PROJECTION = new String[]{
                "filename", "filename", "length", "mime", "filename", "width", "height"};

        @SuppressLint("InlinedApi")
        protected static final String[] IMAGE_PROJECTION = new String[]{
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns
                .WIDTH, MediaStore.Images.ImageColumns.HEIGHT};

        protected static final String[] AUDIO_PROJECTION = new String[]{
                MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore
                .Audio.AudioColumns.SIZE, MediaStore.Audio.AudioColumns.MIME_TYPE, MediaStore.Audio
                .AudioColumns.DATA};

        protected static final String[] VIDEO_PROJECTION = new String[]{
                MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore
                .Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.MIME_TYPE, MediaStore.Video
                .VideoColumns.DATA};
    }

    /**
     * Builds from a stored draft resource without calling resolveMetadata, so mbIsSupportedUri
     * stays false and video thumbnails use the icon. With bFanOutUpdatedInkNote set and an
     * uncached image that has an account, the loop runs once: it opens the URI as a readability
     * check, throws IOException if the resolver gives no stream, loads the stored Resource and
     * copies its ink signature. That must come before resolveType so an ink image resolves to
     * TYPE_INK.
     */
    public Attachment(Context context, int type, String metaInfo, DraftResource res, boolean
            bFanOutUpdatedInkNote) throws IOException {
        super(res);
        // favor the passed in metaInfo
        this.mType = type;
        this.mContext = context;
        this.mMetaInfo = metaInfo;
        // pick up the ink signature of the stored resource for images that are not cached yet
        boolean isImage = !TextUtils.isEmpty(res.mMime) && res.mMime.startsWith("image/");
        while (bFanOutUpdatedInkNote && !res.mbCached && isImage && res.getAccount() != null) {
            InputStream inputStream = mContext.getContentResolver().openInputStream(res.getUri());
            if (inputStream == null) {
                throw new IOException("res not cached");
            }
            Resource newInkRes = DraftResourceSwapper.getResource(res.getAccount(), res.mGuid, res.mIsLinked);

            try {
                // The stream was only a readability check, so it is closed right after the stored
                // resource is fetched; a close failure is logged, not thrown.
                inputStream.close();
            } catch (IOException e) {
                LOGGER.error("Attachment()", e);
            }

            if (newInkRes != null) {
                InkSignature sig = newInkRes.mInkSignature;
                if (sig != null) {
                    mInkSignature = sig;
                    LOGGER.debug("Attachment(): found new ink, assigning ink", null);
                }
            }
            // Unconditional break: the while acts as a single guarded pass.
            break;
        }

        // then populate everything
        if (mType == TYPE_UNKNOWN) {
            // Only here can a freshly copied ink signature change the type; an explicit type
            // argument is kept even when a signature was found.
            mType = resolveType();
        }

        // A caller's metaInfo wins; otherwise the friendly size of mLength, left null if
        // getFriendlySize gives null.
        if (mMetaInfo == null) {
            String tmpMetaInfo = DisplayUtils.getFriendlySize(mLength);
            if (tmpMetaInfo != null) {
                mMetaInfo = tmpMetaInfo;
            }
        }

        // Bounds are decoded only when the resource came without a width; draft URIs are decoded
        // under the note lock when the parent guid is known, and any failure is logged and leaves
        // width and height unchanged.
        if (mWidth == 0 && isImage) {
            try {
                BitmapFactory.Options options = null;
                String parentGuid = mNoteGuid;
                if (DisplayUtils.isDraftResourceUri(getUri()) && parentGuid != null) {
                    try {
                        DraftManager.getInstance().lockNote(parentGuid);
                        options = BitmapUtil.decodeBounds(mContext, getUri());
                    } finally {
                        DraftManager.getInstance().unlockNote(parentGuid);
                    }
                } else {
                    options = BitmapUtil.decodeBounds(mContext, getUri());
                }
                if (options != null) {
                    mWidth = options.outWidth;
                    mHeight = options.outHeight;
                }
            } catch (Exception e) {
                LOGGER.error("exception while reading width/height", e);
            }
        }
    }

    /**
     * Copies the draft resource, overrides the descriptive fields with the arguments, then runs
     * resolveMetadata; a provider row found there can still overwrite MIME, size, meta info and
     * dimensions.
     */
    public Attachment(Context context, DraftResource res, int type,
                      String fileName, String mime, long length, String metaInfo) throws IOException {
        super(res);
        mbIsSupportedUri = false;
        this.mMime = mime;
        this.mType = type;
        this.mFileName = fileName;
        this.mMetaInfo = metaInfo;
        this.mLength = length;
        this.mContext = context;
        resolveMetadata();
    }

    /**
     * Unknown type, no name and length -1 (unknown), so resolveMetadata derives all of them.
     */
    public Attachment(Context context, Uri uri, String mime) throws IOException {
        this(context, uri, TYPE_UNKNOWN, null, mime, -1, null, null);
    }

    /**
     * length -1 marks an unknown size, which resolveMetadata later asks FileCopyUtil.getFileLength
     * for.
     */
    public Attachment(Context context, Uri uri, int type, String fileName, String mime, long length,
                      String metaInfo, byte[] preview) throws IOException {
        super(uri, preview, mime);
        mbIsSupportedUri = false;
        this.mType = type;
        this.mFileName = fileName;
        this.mMetaInfo = metaInfo;
        this.mLength = length;
        this.mContext = context;
        resolveMetadata();
    }

    /**
     * Order matters: an ink signature wins over any MIME, an empty MIME means TYPE_FILE, then
     * prefix checks, then substring checks for document formats, then archives. For example
     * application/pdf contains pdf and gives TYPE_DOCUMENT, while image/tiff gives TYPE_IMAGE here
     * and is only reported as a file by toMap and toParams.
     */
    private int resolveType() {
        int retType;
        if (mInkSignature != null) {
            retType = TYPE_INK;
        } else if (TextUtils.isEmpty(mMime)) {
            retType = TYPE_FILE;
        } else if (mMime.startsWith("image/")) {
            retType = TYPE_IMAGE;
        } else if (mMime.startsWith("audio/")) {
            retType = TYPE_AUDIO;
        } else if (mMime.startsWith("video/")) {
            retType = TYPE_VIDEO;
        } else if (mMime.contains("pdf") || mMime.contains("ms-excel") || mMime.contains("ms-powerpoint") || mMime
                .contains("ms-project") || mMime.contains("msword") || mMime.contains("text/plain") || mMime
                .contains("text/richtext")) {
            retType = TYPE_DOCUMENT;
        } else if (MimeUtil.isArchive(mMime)) {
            retType = TYPE_ARCHIVE;
        } else {
            retType = TYPE_FILE;
        }
        return retType;
    }

    /**
     * Thumbnail at the editor's resource-defined attachment size.
     */
    public Bitmap getDefaultThumbnail() {
        return getThumbnail(BITMAP_WIDTH, BITMAP_HEIGHT);
    }

    /**
     * Synchronized so concurrent calls don't race on the one cached bitmap. A hit needs both the
     * width and height of the last request; otherwise the bitmap is rebuilt by type: icons for
     * documents, audio, files and archives, a scaled decode for image types and a frame for
     * videos. Exceptions and OutOfMemoryError are logged and whatever mBitmap holds is returned;
     * TYPE_UNKNOWN matches no case and leaves it as it was.
     */
    public synchronized Bitmap getThumbnail(int width, int height) {
        if (mBitmap != null && mLastBitmapWidth == width && mLastBitmapHeight == height) {
            return mBitmap;
        }

        try {

            mLastBitmapWidth = width;
            mLastBitmapHeight = height;

            int sampleSizePosted = 1;

            // Sample size passed to createVideoThumbnail: 1, or 2 when either side exceeds 500, so
            // a 600x400 request passes 2 and a 500x500 request passes 1.
            if (width > 500 || height > 500) {
                sampleSizePosted = 2;
            }

            switch (mType) {
                case TYPE_DOCUMENT: {
                    mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_file);
                }
                break;
                case TYPE_NEW_IMAGE:
                case TYPE_IMAGE:
                case TYPE_NEW_SKITCH:
                case TYPE_NEW_POST_IT:
                case TYPE_INK: {
                    // Draft resource files are read while holding the parent note's lock; unlock
                    // sits in finally so it runs even when decoding throws.
                    String parentGuid = mNoteGuid;
                    if (DisplayUtils.isDraftResourceUri(getUri()) && parentGuid != null) {
                        try {
                            DraftManager.getInstance().lockNote(parentGuid);
                            mBitmap = BitmapUtil.getInstance()
                                    .createThumbnail(mContext, getUri(), width, height, mWidth, mHeight,
                                            mCorrectiveRotation);
                        } finally {
                            DraftManager.getInstance().unlockNote(parentGuid);
                        }
                    } else {
                        mBitmap = BitmapUtil.getInstance()
                                .createThumbnail(mContext, getUri(), width, height, mWidth, mHeight,
                                        mCorrectiveRotation);
                    }

                    // A generic picture icon stands in for an unreadable image so callers still
                    // get a bitmap.
                    if (mBitmap == null) {
                        LOGGER.warn("getBitmap()::Bitmap was null", null);
                        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_thumb_picture);
                    }
                }
                break;
                case TYPE_NEW_VIDEO:
                case TYPE_VIDEO: {
                    String parentGuid = mNoteGuid;
                    // Frames are only decoded for URIs resolveMetadata accepted; other videos go
                    // straight to the video icon below.
                    if (mbIsSupportedUri) {
                        if (DisplayUtils.isDraftResourceUri(getUri()) && parentGuid != null) {
                            try {
                                DraftManager.getInstance().lockNote(parentGuid);
                                mBitmap = BitmapUtil.getInstance()
                                        .createVideoThumbnail(account, mContext, getUri(), sampleSizePosted, width,
                                                height);
                            } finally {
                                DraftManager.getInstance().unlockNote(parentGuid);
                            }
                        } else {
                            mBitmap = BitmapUtil.getInstance()
                                    .createVideoThumbnail(account, mContext, getUri(), sampleSizePosted, width, height);
                        }
                    }
                    if (mBitmap == null) {
                        LOGGER.warn("getBitmap()::Bitmap was null", null);
                        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_video);
                    }
                }
                break;
                case TYPE_NEW_VOICE:
                case TYPE_AUDIO: {
                    mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_audio);
                }
                break;
                case TYPE_FILE: {
                    mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_file);
                }
                break;
                case TYPE_ARCHIVE: {
                    mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_zip);
                }
                break;
            }
        } catch (Exception ex) {
            LOGGER.error("getThumbBitmap()::ex" + ex.toString(), ex);
        } catch (OutOfMemoryError er) {
            LOGGER.error("getThumbBitmap()::er" + er.toString(), er);
        }
        return mBitmap;
    }

    /**
     * Return a cached image. Will return null if not previously cached.
     *
     * @return cached image
     */
    public Bitmap getCachedThumbnail() {
        // Only the width is compared, with the display width, so this hits after
        // getScaledThumbnail asked for the full display width, whatever height that request used.
        int width = (int) DisplayUtils.getDisplayWidth();
        if (mBitmap != null && mLastBitmapWidth == width) {
            return mBitmap;
        }
        return null;
    }

    /**
     * Return an image scaled to the width of the view it will be displayed in
     *
     * @return scaled image
     */
    public Bitmap getScaledThumbnail(boolean allowUpscale) {
        // Aims at the display width when the image is wider than it, or narrower with allowUpscale
        // set, keeping the aspect ratio: with a 1080 display and a 2160x1440 image, scale is 2.0
        // and the request is 1080x720. Otherwise, including an unknown width of 0, it asks for
        // mWidth x mHeight as stored.
        int width = (int) DisplayUtils.getDisplayWidth();
        int height = mHeight;
        if (mWidth > 0 && (mWidth > width || (allowUpscale && width > mWidth))) {
            double scale = (float) mWidth / width;
            height = (int) ((float) height / (float) scale);
        } else {
            width = mWidth;
        }
        return getThumbnail(width, height);
    }

    /**
     * A file URI counts as external unless it lies under the app's cache directory or is a magic
     * image URI; draft resource URIs and URIs with the media authority count as external as well.
     * A cache-directory file URI falls through to the second test.
     */
    public boolean isExternalUri() {
        Uri uri = getUri();
        if (DisplayUtils.isFileUri(uri)) {
            String uriString = null;
            boolean isAppInternal = false;
            if (uri != null && (uriString = uri.toString()) != null) {
                // Plain string prefix match against the URI form of the cache directory.
                isAppInternal = uriString.startsWith(Uri.fromFile(Evernote.getAppContext().getCacheDir()).toString());
            }
            if (!isAppInternal && !MagicImageFileHelper.isMagicUri(mContext, uri)) {
                return true;
            }
        }
        if (DisplayUtils.isDraftResourceUri(uri) || "media".equals(uri.getAuthority())) {
            return true;
        }
        return false;
    }


    /**
     * Returns whether this attachment's type is an image type.
     *
     * @return true if the attachment type is an image type
     */
    public boolean isImageType() {
        // Same set of codes as the image cases in getThumbnail and resolveMetadata; TYPE_DOCUMENT
        // is not included.
        return mType == TYPE_INK || mType == TYPE_IMAGE || mType == TYPE_NEW_IMAGE || mType == TYPE_NEW_SKITCH ||
                mType == TYPE_NEW_POST_IT;
    }

    /**
     * Keeps the list reference as given, so later changes to that list show up in toMap and
     * toParams output.
     */
    public void setMarks(List<RecordMark> marks) {
        this.mark = marks;
    }

    /**
     * Builds the editor's JSON for the attachment, with resHash used as id, name and hash. Ink
     * resources with an account get a URI from InkUriUtil, local when useLocalUrl is set; others
     * use the resource URI, which must be non-null because its string form is written. Image and
     * ink entries carry width, height and the byte count; others carry thumbnail, context and
     * default action URLs plus a filesize that is the display string unless bOldJsStyle asks for
     * bytes.
     */
    public JsonObject toMap(String resHash, boolean useLocalUrl, boolean bOldJsStyle,
                   boolean useJSFamiliarAction) {
        boolean isInk = TextUtils.equals(mMime, "application/vnd.evernote.ink");
        Uri uri;
        if (isInk && account != null) {
            uri = InkUriUtil.getInkUri(account.getInfo(), useLocalUrl, mGuid);
        } else {
            uri = getUri();
        }

        // treat image/tiff as a file
        boolean bIsTiff = "image/tiff".equalsIgnoreCase(mMime);
        JsonObject jsonResourceData = new JsonObject();
        jsonResourceData.addProperty("id", resHash);
        jsonResourceData.addProperty("name", resHash);
        jsonResourceData.addProperty("hash", resHash);
        jsonResourceData.addProperty("mime", bIsTiff ? "text/plain" : mMime);

        jsonResourceData.addProperty("url", uri.toString());

        jsonResourceData.addProperty("attachment_type", bIsTiff ? TYPE_FILE : mType);
        // A mark whose getters throw is skipped; the rest keep list order.
        if(mark != null && mark.size() > 0) {
            JsonArray jsnArray = new JsonArray();
            for(RecordMark mRecordMark : mark){
                try {
                    JsonObject jobj = new JsonObject();
                    jobj.addProperty("text", mRecordMark.getText());
                    jobj.addProperty("time", mRecordMark.getTime());
                    jsnArray.add(jobj);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            jsonResourceData.add("mark", jsnArray);
        }
        // Reads as (image MIME and not TIFF) or ink.
        if (MimeUtil.isImageMime(mMime) && !bIsTiff || isInk) {
            jsonResourceData.addProperty("width", mWidth);
            jsonResourceData.addProperty("height", mHeight);
            jsonResourceData.addProperty("filename", mFileName);
            jsonResourceData.addProperty("filesize", mLength);
        } else {
            jsonResourceData.addProperty("thumbnailURL", ResourceUrls.getThumbnailUrl(mMime));
            jsonResourceData.addProperty("contextURL", "content://com.obnevio.verse.yinxiangprovider/overflowicon");
            jsonResourceData.addProperty("defaultActionURL", ResourceUrls.getDefaultActionUrl(mMime, useJSFamiliarAction));
            jsonResourceData.addProperty("filename", mFileName);
            if (!bOldJsStyle) {
                jsonResourceData.addProperty("filesize", mMetaInfo); // filesize as a display string
            } else {
                jsonResourceData.addProperty("filesize", mLength); // filesize as a number
            }

        }
        jsonResourceData.addProperty("metaexist", Boolean.TRUE);
        jsonResourceData.addProperty("uploadstate", "uploaded"); // always use uploaded

        return jsonResourceData;
    }

    /**
     * Writes the same fields as toMap into a JsonBuilder via put(value, key), with the URI passed
     * as the Uri object; unlike toMap it adds no uploadstate entry.
     */
    public JsonBuilder toParams(String resHash, boolean useLocalUrl,
                                     boolean bOldJsStyle, boolean useJSFamiliarAction) {
        boolean isInk = TextUtils.equals(mMime, "application/vnd.evernote.ink");
        Uri uri;
        if (isInk && account != null) {
            uri = InkUriUtil.getInkUri(account.getInfo(), useLocalUrl, mGuid);
        } else {
            uri = getUri();
        }

        // treat image/tiff as a file
        boolean bIsTiff = "image/tiff".equalsIgnoreCase(mMime);
        JsonBuilder jb = JsonBuilder.create();
        jb.put(resHash, "id");
        jb.put(resHash, "name");
        jb.put(resHash, "hash");
        jb.put(bIsTiff ? "text/plain" : mMime, "mime");

        jb.put(uri, "url");

        jb.put(bIsTiff ? TYPE_FILE : mType, "attachment_type");

        if(mark != null && mark.size() > 0) {
            jb.put(mark, "mark");
            // Marks are converted to org.json objects; a JSONException on one mark drops only that
            // mark.
            JSONArray jsnArray = new JSONArray();
            for(RecordMark mRecordMark : mark){
                try {
                    JSONObject jsonArray = new JSONObject();
                    jsonArray.put("text", mRecordMark.getText());
                    jsonArray.put("time", mRecordMark.getTime());
                    jsnArray.put(jsonArray);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            jb.put(jsnArray, "mark");
        }

        if (MimeUtil.isImageMime(mMime) && !bIsTiff || isInk) {
            jb.put(mWidth, "width");
            jb.put(mHeight, "height");
            jb.put(mFileName, "filename");
            jb.put(mLength, "filesize");
        } else {
            jb.put(ResourceUrls.getThumbnailUrl(mMime), "thumbnailURL");
            jb.put("content://com.obnevio.verse.yinxiangprovider/overflowicon", "contextURL");
            jb.put(ResourceUrls.getDefaultActionUrl(mMime, useJSFamiliarAction), "defaultActionURL");
            jb.put(mFileName, "filename");
            if (!bOldJsStyle) {
                jb.put(mMetaInfo, "filesize"); // filesize as a display string
            } else {
                jb.put(mLength, "filesize"); // filesize as a number
            }
        }
        jb.put(Boolean.TRUE, "metaexist");
        return jb;
    }

    /**
     * Reads in exactly the order writeToParcel writes after the superclass part: presence flag,
     * optional meta info, type, supported-URI flag. Thumbnail cache, marks and context are not
     * carried; the context becomes the application context.
     */
    protected Attachment(Parcel parcel) {
        super(parcel);
        mbIsSupportedUri = false;
        mContext = Evernote.getAppContext();
        if (parcel.readInt() == 1) {
            mMetaInfo = parcel.readString();
        }
        mType = parcel.readInt();
        mbIsSupportedUri = parcel.readInt() > 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // Superclass data goes first so DraftResource's parcel constructor consumes it before this
        // class reads its own values.
        super.writeToParcel(out, arg1);
        // The 1/0 flag lets a null meta info survive, since the reader only reads a string after a
        // 1.
        if (mMetaInfo != null) {
            out.writeInt(1);
            out.writeString(mMetaInfo);
        } else {
            out.writeInt(0);
        }
        out.writeInt(mType);
        out.writeInt(mbIsSupportedUri ? 1 : 0);
    }

    /**
     * Untyped Creator; createFromParcel goes through the protected parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public Object createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        public Object[] newArray(int size) {
            return new Attachment[size];
        }

    };

    /**
     * Fills fields in dependency order: MIME before type since resolveType reads it, type before
     * the supported-URI test and projection choice, and the queried row before per-type defaults,
     * which mostly fill only what is still missing. A null URI, or one whose string is "null", is
     * cleared and every other field is left as passed. Provider query failures are logged rather
     * than thrown.
     */
    private void resolveMetadata() throws IOException {
        if (getUri() == null || getUri().toString().equals("null")) {
            setUri(null);
            return;
        }

        if (TextUtils.isEmpty(mMime)) {
            mMime = MimeUtil.getMimeType(getUri(), mContext);
        }

        if (mType == TYPE_UNKNOWN) {
            mType = resolveType();
        }

        // The hash is computed only when absent: with a parent note guid through ResourceHashUtil,
        // otherwise by hashing the content through FileCopyUtil.
        if (mResourceHash == null) {
            if (mNoteGuid != null) {
                mResourceHash = ResourceHashUtil.getResourceHash(mNoteGuid,
                        Evernote.getAppContext(), getUri());
            } else {
                mResourceHash = FileCopyUtil.computeHash(Evernote.getAppContext(), getUri());
            }
        }


        // Draft resource URIs may be queried for any type; other URIs only when their media kind
        // matches the type, and video also accepts file URIs. Documents, files and archives are
        // never marked here unless the URI is a draft one.
        if (DisplayUtils.isDraftResourceUri(getUri())) {
            mbIsSupportedUri = true;
        } else {
            switch (mType) {
                case TYPE_NEW_VIDEO:
                case TYPE_VIDEO:
                    if (DisplayUtils.isVideoMediaUri(getUri())
                            || DisplayUtils.isFileUri(getUri())) {
                        mbIsSupportedUri = true;
                    }
                    break;
                case TYPE_NEW_IMAGE:
                case TYPE_IMAGE:
                case TYPE_NEW_SKITCH:
                case TYPE_NEW_POST_IT:
                case TYPE_INK:
                    if (DisplayUtils.isImageMediaUri(getUri())) {
                        mbIsSupportedUri = true;
                    }
                    break;
                case TYPE_NEW_VOICE:
                case TYPE_AUDIO:
                    if (DisplayUtils.isAudioMediaUri(getUri())) {
                        mbIsSupportedUri = true;
                    }
                    break;
            }
        }

        Cursor cursor = null;

        if (mbIsSupportedUri) {

            String[] columns = null;
            switch (mType) {
                case TYPE_NEW_VIDEO:
                case TYPE_VIDEO:
                    columns = ColumnProjections.VIDEO_PROJECTION;
                    break;
                case TYPE_NEW_IMAGE:
                case TYPE_IMAGE:
                case TYPE_NEW_SKITCH:
                case TYPE_NEW_POST_IT:
                case TYPE_INK:
                    columns = ColumnProjections.IMAGE_PROJECTION;
                    break;
                case TYPE_NEW_VOICE:
                case TYPE_AUDIO:
                    columns = ColumnProjections.AUDIO_PROJECTION;
                    break;
            }

            // The draft projection overrides the per-type one, and the column names below switch
            // to the draft names so lookups match it.
            if (DisplayUtils.isDraftResourceUri(getUri())) {
                columns = ColumnProjections.DRAFT_PROJECTION;
            }

            String mimeColumn = MediaStore.Images.ImageColumns.MIME_TYPE;
            String sizeColumn = MediaStore.Images.ImageColumns.SIZE;
            String fileNameColumn = MediaStore.Images.ImageColumns.DISPLAY_NAME;
            String titleColumn = MediaStore.Images.ImageColumns.TITLE;

            if (DisplayUtils.isDraftResourceUri(getUri())) {
                mimeColumn = "mime";
                sizeColumn = "length";
                fileNameColumn = "filename";
                titleColumn = "filename";
            }

            try {
                if (DisplayUtils.isDraftResourceUri(getUri())) {
                    // Draft URIs are queried through the account's provider; with no account the
                    // cursor stays null and the file-path branch runs instead.
                    Account currentAccount = account;
                    if (currentAccount != null) {
                        cursor = currentAccount.getProvider()
                                .query(getUri(), columns, null, null, null);
                    }
                } else {
                    cursor = mContext.getContentResolver().query(getUri(), columns, null, null, null);
                }
                if (cursor != null) {
                    // Only the first row is read.
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        // A file name from the caller is kept; otherwise display name, then title.
                        if (TextUtils.isEmpty(mFileName)) {
                            mFileName = cursor.getString(cursor.getColumnIndex(fileNameColumn));
                            if (TextUtils.isEmpty(mFileName)) {
                                mFileName = cursor.getString(cursor.getColumnIndex(titleColumn));
                            }
                        }

                        String mime = cursor.getString(cursor.getColumnIndex(mimeColumn));
                        if (!TextUtils.isEmpty(mime)) {
                            mMime = MimeUtil.normalizeMimeType(mime);
                        }
                        // Size arrives as text; parsing it throws on null or non-digits, which the
                        // catch below logs, and the rest of the row (dimensions, friendly size) is
                        // then skipped.
                        mMetaInfo = cursor.getString(cursor.getColumnIndex(sizeColumn));
                        mLength = Long.parseLong(mMetaInfo);
                        if (isImageType()) {
                            // The draft projection also lists width and height, so these
                            // MediaStore column names resolve for draft rows too.
                            mWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                            mHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                        }

                        String friendlyFileSize = DisplayUtils.getFriendlySize(mLength);
                        if (friendlyFileSize != null) {
                            mMetaInfo = friendlyFileSize;
                        }
                    }
                } else {
                    // no cursor: read what we can from the file itself
                    File file = new File(uri.getPath());
                    // Each value is filled only if missing; mMetaInfo here becomes the raw byte
                    // count as text, such as 2048, not a friendly size.
                    if (TextUtils.isEmpty(mFileName)) {
                        mFileName = file.getName();
                    }
                    if (TextUtils.isEmpty(mMime)) {
                        mMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                MimeTypeMap.getFileExtensionFromUrl(uri.getPath()));
                    }
                    if (mLength < 0) {
                        mLength = file.length();
                    }
                    if (TextUtils.isEmpty(mMetaInfo)) {
                        mMetaInfo = Long.toString(mLength);
                    }
                    if (isImageType()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Bounds-only decode: options get the size without allocating pixels.
                        BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
                        mWidth = options.outWidth;
                        mHeight = options.outHeight;
                    }
                }
            } catch (Exception ex) {
                LOGGER.error("Attachment()::exception=", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        // Determine if we need to determine file/title
        boolean fetchFileName = TextUtils.isEmpty(mFileName);

        // Per-type defaults. fetchFileName was taken after the query, so a name from the provider
        // row suppresses the generic label.
        switch (mType) {
            case TYPE_NEW_IMAGE:
            case TYPE_IMAGE:
            case TYPE_NEW_SKITCH:
            case TYPE_NEW_POST_IT:
            case TYPE_INK:
                BitmapFactory.Options options = null;
                // Probing decodes bounds and lets MimeUtil choose between the declared and decoded
                // MIME; those options are reused for the width below to avoid a second decode.
                if (MimeUtil.needsMimeProbe(mMime)) {
                    try {
                        options = loadBitmapOptions();
                        mMime = MimeUtil.resolveImageMime(mMime, options.outMimeType);
                    } catch (Exception e) {
                        LOGGER.error("exception while reading mime type", e);
                    }
                }
                // Width 0 means neither the caller nor a provider row supplied dimensions.
                if (mWidth == 0) {
                    try {
                        if (options == null) {
                            options = loadBitmapOptions();
                        }
                        if (options != null) {
                            mWidth = options.outWidth;
                            mHeight = options.outHeight;
                        }
                    } catch (Exception e) {
                        LOGGER.error("exception while reading width/height", e);
                    }
                }
                // Get MetaInfo

                if (fetchFileName) {
                    switch (mType) {
                        case TYPE_NEW_SKITCH:
                            mFileName = mContext.getResources().getString(R.string.skitch);
                            break;
                        case TYPE_NEW_POST_IT:
                            mFileName = mContext.getResources().getString(R.string.post_it);
                            break;
                        case TYPE_INK:
                            mFileName = mContext.getResources().getString(R.string.handwriting);
                            break;
                        default:
                            mFileName = mContext.getResources().getString(R.string.picture);
                    }
                }

                try {

                    // -1 is the unknown-length marker set by the URI constructors.
                    if (mLength == -1) {
                        mLength = FileCopyUtil.getFileLength(mContext, getUri());
                    }

                } catch (Exception exp) {
                    LOGGER.error("exception while open file: ", exp);
                }

                try {
                    if (TextUtils.isEmpty(mMetaInfo)) {
                        mMetaInfo = DisplayUtils.getFriendlySize(mLength);
                    }

                } catch (Exception e) {
                    LOGGER.error("exception while getFriendlySize: ", e);
                }

                break;
            // Audio falls through into the video case to share the length and meta info steps;
            // clearing fetchFileName stops the video clip label from replacing the audio name.
            case TYPE_NEW_VOICE:
            case TYPE_AUDIO:
                // Get MetaInfo
                if (fetchFileName) {
                    // Only file URIs give a name from their path; other schemes get the localized
                    // default.
                    if (getUri().getScheme().toLowerCase().equals("file")) {
                        mFileName = StringUtils.getFileName(getUri().getPath());
                    }
                    if (TextUtils.isEmpty(mFileName)) {
                        mFileName = mContext.getResources().getString(R.string.audio_clip);
                    }
                    fetchFileName = false;
                }
            case TYPE_NEW_VIDEO:
            case TYPE_VIDEO:
                // Get MetaInfo
                if (fetchFileName) {
                    if (getUri().getScheme().toLowerCase().equals("file")) {
                        mFileName = StringUtils.getFileName(getUri().getPath());
                    }
                    if (TextUtils.isEmpty(mFileName)) {
                        mFileName = mContext.getResources().getString(R.string.video_clip);
                    }
                }

                if (mLength == -1) {
                    mLength = FileCopyUtil.getFileLength(mContext, getUri());
                }

                // Meta info that parses as an integer is read as milliseconds and shown truncated
                // to whole units: 45000 gives 45 Secs, 90000 gives 1 Mins, 7200000 gives 2 Hrs.
                // Text that is not an integer, such as a friendly size set from the provider row,
                // is left as it is.
                if (!TextUtils.isEmpty(mMetaInfo)) {
                    try {
                        int delay = Integer.parseInt(mMetaInfo);
                        if (delay < 60000) {
                            mMetaInfo = delay / 1000 + " Secs";
                        } else if (delay < 3600000) {
                            mMetaInfo = delay / 60000 + " Mins";
                        } else {
                            mMetaInfo = delay / 3600000 + " Hrs";
                        }
                    } catch (Exception exp) {
                        // not a duration in milliseconds; keep the meta info as it is
                    }
                } else {
                    // No meta info at all: show the friendly size instead.
                    mMetaInfo = DisplayUtils.getFriendlySize(mLength);
                }
                break;

            case TYPE_DOCUMENT:
            case TYPE_FILE:
            case TYPE_ARCHIVE:
                // only set a default if we need to.
                if (fetchFileName && !getUri().getScheme().toLowerCase().equals("file") &&
                        !TextUtils.equals(mMime, "application/vnd.evernote.ink")) {
                    cursor = null;
                    try {
                        String[] columns = {MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images
                                .ImageColumns.SIZE};
                        if (DisplayUtils.isDraftResourceUri(getUri())) {
                            Account currentAccount = account;
                            if (currentAccount == null) {
                                cursor = null;
                            } else {
                                cursor = currentAccount.getProvider()
                                        .query(getUri(), columns, null, null, null);
                            }
                        } else {
                            cursor = mContext.getContentResolver().query(getUri(), columns, null, null, null);
                        }
                        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                            mFileName = cursor.getString(0);
                            if (!TextUtils.isEmpty(mFileName)) {
                                fetchFileName = false;
                            }
                            // Size replaces meta info and length even when the name column was
                            // empty; a null size throws on parse and is logged.
                            mMetaInfo = cursor.getString(1);
                            mLength = Long.parseLong(mMetaInfo);
                            String friendlySize = DisplayUtils.getFriendlySize(mLength);
                            if (friendlySize != null) {
                                mMetaInfo = friendlySize;
                            }

                        }
                    } catch (Exception e) {
                        LOGGER.error("Attachment()::exception=" + e.toString(), e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    }
                }
                // Last-resort name from the URI string, percent-decoded as UTF-8, so
                // report%20q1.pdf becomes report q1.pdf; an empty result falls back to the
                // localized file label.
                if (fetchFileName) {
                    mFileName = StringUtils.getFileName(getUri().toString());
                    if (TextUtils.isEmpty(mFileName)) {
                        mFileName = mContext.getResources().getString(R.string.file);
                    } else {
                        try {
                            mFileName = URLDecoder.decode(mFileName, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            LOGGER.error("Attachment()::implementation error -- passed invalid encoding", null);
                        }
                    }
                }
                if (mLength == -1) {
                    mLength = FileCopyUtil.getFileLength(mContext, getUri());
                }
                if (TextUtils.isEmpty(mMetaInfo)) {
                    mMetaInfo = DisplayUtils.getFriendlySize(mLength);
                }
                break;

        }
        // Appends an extension when the name has none: MimeUtil's extension for the MIME type, or
        // the MIME string itself when MimeUtil has none, so a name picture with extension jpg
        // becomes picture.jpg.
        if (!TextUtils.isEmpty(mMime)) {
            if (TextUtils.isEmpty(StringUtils.getExtension(mFileName))) {
                mFileName = mFileName + "." + (MimeUtil.getExtension(mMime) == null ?
                        mMime : MimeUtil.getExtension(mMime));
            }
        }

        LOGGER.debug("Attachment()::mFileName=" + mFileName + " mMetaInfo=" + mMetaInfo, null);
    }

    /**
     * Bounds-only decode used by the image branch of resolveMetadata; draft URIs with a parent
     * note guid are decoded under the note lock, released in finally.
     */
    private BitmapFactory.Options loadBitmapOptions() throws IOException {
        BitmapFactory.Options options = null;
        String parentGuid = mNoteGuid;
        if (DisplayUtils.isDraftResourceUri(getUri()) && parentGuid != null) {
            try {
                DraftManager.getInstance().lockNote(parentGuid);
                options = BitmapUtil.decodeBounds(mContext, getUri());
            } finally {
                DraftManager.getInstance().unlockNote(parentGuid);
            }
        } else {
            options = BitmapUtil.decodeBounds(mContext, getUri());
        }
        return options;
    }
}
