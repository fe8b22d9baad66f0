/*
 * Lists the capture modes; each one carries a page camera mode, an output image type, a label
 * string resource and an icon. Most constants take their camera mode and output format from the
 * matching PageCamDocType, while PROCESSING and RAW set AUTO and DEFAULT directly. forReleaseType
 * narrows the modes offered per release channel, and fromDocType maps a doc type back to a mode.
 * Parceling writes only the ordinal, so declaration order is part of the parcel format.
 */
package com.evernote.android.multishotcamera.magic.image;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.pagecam.CameraMode;
import com.evernote.android.pagecam.ImageType;
import com.evernote.android.pagecam.PageCamDocType;
import release.ReleaseChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum ImageMode implements Parcelable {

    // Don't change the order! The ordinal is written to parcels

    PHOTO(PageCamDocType.PHOTO, R.string.amsc_mode_photo, R.drawable.amsc_vd_mode_photo_image),
    DOCUMENT(PageCamDocType.DOCUMENT, R.string.amsc_mode_document, R.drawable.amsc_vd_mode_document_image),
    COLOR_DOCUMENT(PageCamDocType.COLOR_DOCUMENT, R.string.amsc_mode_color_document,
            R.drawable.amsc_vd_mode_colored_document_image),
    POST_IT(PageCamDocType.POST_IT, R.string.amsc_mode_post_it, R.drawable.amsc_vd_mode_post_it_image),
    BUSINESS_CARD(PageCamDocType.BUSINESS_CARD, R.string.amsc_mode_business_card,
            R.drawable.amsc_vd_mode_business_card_image),

    // Scanner options
    SCANNER(PageCamDocType.SCANNER, -1, R.drawable.amsc_vd_mode_photo_image),
    /**
     * A string resource of -1 marks modes without a translated label; getLabel substitutes a fixed
     * English name for them.
     */
    PHOTO_TRANSFORMED(PageCamDocType.PHOTO_TRANSFORMED, -1, R.drawable.amsc_vd_mode_photo_image),

    // Don't use the doc type constructor here
    PROCESSING(CameraMode.AUTO, ImageType.DEFAULT, R.string.amsc_mode_processing, R.drawable.amsc_vd_mode_photo_image),
    /**
     * PROCESSING and RAW have no PageCamDocType, so fromDocType never returns them.
     */
    RAW(CameraMode.AUTO, ImageType.DEFAULT, R.string.amsc_mode_raw, R.drawable.amsc_vd_mode_photo_image),;

    /**
     * The production list leaves out SCANNER, PHOTO_TRANSFORMED, PROCESSING and RAW.
     */
    private static final ImageMode[] PROD_MODES = {PHOTO, DOCUMENT, COLOR_DOCUMENT, POST_IT, BUSINESS_CARD};

    // Show scanner option on CI, but not in production
    private static final ImageMode[] CI_MODES = {
            PHOTO, DOCUMENT, COLOR_DOCUMENT, POST_IT, BUSINESS_CARD, SCANNER, PHOTO_TRANSFORMED, RAW
    };

    private final CameraMode mPageCamMode;
    private final ImageType mOutputFormat;

    private final int mStringRes;
    private final int mIconRes;

    /**
     * The debug flag is checked before ci, so when both are true all nine modes are returned. For
     * example, (false, true) gives the eight CI modes and (false, false) gives the five production
     * modes.
     */
    public static ImageMode[] forReleaseType(boolean debug, boolean ci) {
        if (debug) {
            return values();
        }

        if (ci) {
            return CI_MODES;
        }

        return PROD_MODES;
    }

    /**
     * Any channel other than DEV or CI gets the production list.
     */
    public static ImageMode[] forReleaseType(ReleaseChannel type) {
        return forReleaseType(type == ReleaseChannel.DEV, type == ReleaseChannel.CI);
    }

    /**
     * Low-level constructor.
     */
    ImageMode(CameraMode pageCamMode, ImageType outputFormat, @StringRes int stringRes, @DrawableRes int icon) {
        mPageCamMode = pageCamMode;
        mOutputFormat = outputFormat;
        mStringRes = stringRes;
        mIconRes = icon;
    }

    /**
     * Constructor using the underlying doc type.
     */
    ImageMode(PageCamDocType docType, @StringRes int stringRes, @DrawableRes int icon) {
        // Copies the doc type's camera mode and output format when the enum is initialised.
        this(docType.getPageCamMode(), docType.getOutputFormat(), stringRes, icon);
    }

    public static ImageMode fromDocType(@NonNull PageCamDocType docType) {
        switch (docType) {
            case PHOTO:
                return PHOTO;
            case DOCUMENT:
                return DOCUMENT;
            case COLOR_DOCUMENT:
                return COLOR_DOCUMENT;
            case POST_IT:
                return POST_IT;
            case BUSINESS_CARD:
                return BUSINESS_CARD;
            case SCANNER:
                return SCANNER;
            case PHOTO_TRANSFORMED:
                return PHOTO_TRANSFORMED;
            // Reached for any doc type that has no branch above.
            default:
                throw new IllegalStateException("Missing case " + docType);
        }
    }

    /**
     * Find all sub values by removing the exclusions
     *
     * @param exclusions all modes in exclusions are removed
     * @return array of all other modes
     */
    public static ImageMode[] subValues(ImageMode... exclusions) {
        // The values are copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and remove would throw.
        List<ImageMode> allModes = new ArrayList<>(Arrays.asList(values()));

        // remove(Object) drops the first match and ignores values that are absent, so duplicate or
        // null exclusions do no harm. For example, subValues(RAW, PROCESSING) returns the other
        // seven modes in declaration order.
        for (ImageMode allMode : exclusions) {
            // Remove the excluded item
            allModes.remove(allMode);
        }

        return allModes.toArray(new ImageMode[allModes.size()]);
    }

    @DrawableRes
    public int getIconRes() {
        return mIconRes;
    }

    public CharSequence getLabel(Context context) {
        // A negative resource skips the lookup. SCANNER and PHOTO_TRANSFORMED get hard-coded
        // labels, and any other constant with a negative resource falls back to name().
        if (mStringRes < 0) {
            if (this == SCANNER) {
                return "Scanner";
            }

            if (this == PHOTO_TRANSFORMED) {
                return "Photo trans";
            }

            return name();
        }
        return context.getString(mStringRes);
    }

    public ImageType getOutputFormat() {
        return mOutputFormat;
    }

    public CameraMode getPageCamMode() {
        return mPageCamMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Creator<ImageMode> CREATOR = new Creator<ImageMode>() {
        @Override
        public ImageMode createFromParcel(Parcel source) {
            // Reads back the ordinal written by writeToParcel; an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public ImageMode[] newArray(int size) {
            return new ImageMode[size];
        }
    };
}
