/*
 * Displays a user avatar as an oval image with an optional ring. loadImage turns a string into a
 * Uri and picks an AvatarSize bucket from a width. An empty string shows the placeholder; content,
 * android.resource and file uris are set directly; any other uri is requested from the current
 * account's avatar fetcher, which delivers the bitmap through setBitmap. The current uri and size
 * are kept in fields, and the view unregisters from the fetcher for the old pair before they are
 * replaced. onDraw strokes the ring when a border width above 0 is set.
 */
package com.evernote.ui.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.ui.rounded.RoundedImageView;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.Arrays;
import java.util.List;

import logging.Logger;

public class AvatarImageView extends RoundedImageView implements AvatarImageFetcher.ImageFetchCallback {
    /**
     * Schemes that ImageView.setImageURI resolves on the device; any other scheme, such as http,
     * goes through the account's avatar fetcher.
     */
    private static final List<String> LOCAL_SCHEMES = Arrays.asList("content", "android.resource", "file");

    static {
        Logger.getLogger("AvatarImageView");
    }

    /**
     * Uri of the latest load, or null when the placeholder is shown. Together with avatarSize it
     * identifies the fetcher registration that loadImage undoes first.
     */
    private Uri imageUri;
    private AvatarSize avatarSize;
    private int placeholderResId = R.drawable.ic_list_avatar;
    private float borderWidth;
    private final android.graphics.Paint borderPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by onDraw so drawing the ring allocates no object per frame.
     */
    private final android.graphics.RectF borderBounds = new android.graphics.RectF();

    {
        // Stroke style makes drawOval and drawRect paint only an outline rather than a filled
        // shape covering the avatar.
        borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
    }

    public AvatarImageView(Context context) {
        super(context);
        initView();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Makes the view oval, and shows the placeholder when the layout supplied no drawable, so a
     * view inflated without a source is not blank.
     */
    public void initView(){
        isInEditMode();
        setOval(true);
        if (getDrawable() == null) {
            setImageResource(R.drawable.ic_list_avatar);
        }
    }

    /**
     * Evicts the fetcher's cache entry, keyed by the uri string, and forgets the uri. The drawable
     * on screen is left as it is.
     */
    public void clearImage(){
        if(imageUri != null)
            AppGlobals.getAccountManager().getAccount().getAvatarImageFetcher().clearCache(imageUri.toString());
        imageUri = null;
    }

    public void loadImage(String imageUri){
        // Layout params must already be set. A MATCH_PARENT (-1) or WRAP_CONTENT (-2) width is at
        // most SMALL's size plus 4, so it maps to SMALL.
        loadImage(imageUri, getLayoutParams().width);
    }

    /** Loads the avatar at the size that fits the given width. */
    public void loadImage(String imageUri, int measuredWidth){
        // A null or empty string becomes a null uri, which leads to the placeholder below.
        Uri uri = TextUtils.isEmpty(imageUri) ? null : Uri.parse(imageUri);
        final Account account = AppGlobals.getAccountManager().getAccount();
        // if there has been an image set before, then unregister from fetching that uri
        if (this.imageUri != null  && avatarSize != null) {
            account.getAvatarImageFetcher().unregister(this.imageUri, this, avatarSize);
        }
        // load the new image
        this.imageUri = uri;
        // Example at density 2: SMALL is 96 px, MEDIUM 128 and LARGE 256, so a width of 150 gives
        // LARGE.
        this.avatarSize = AvatarSize.getAvatarSizeFor(measuredWidth);
        if(this.imageUri == null) {
            setImageURI(null);
            this.setImageResource(placeholderResId);
        } else if(LOCAL_SCHEMES.contains(this.imageUri.getScheme())) {
            setImageURI(this.imageUri);
        } else {
            // The image arrives later through setBitmap; until then the previous drawable stays on
            // screen.
            account.getAvatarImageFetcher().requestImage(this.imageUri, this, avatarSize);
        }
    }

    /** Loads the avatar at the given URI (null shows the placeholder) at the size that fits the width. */
    public void loadAvatar(Uri uri, int measuredWidth) {
        loadImage(uri == null ? null : uri.toString(), measuredWidth);
    }

    /** Width in pixels of the ring drawn around the avatar; 0 draws none. */
    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole ring
            // inside the padding. For example, width 4 gives an inset of 2.
            float inset = borderWidth / 2;
            borderBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                    getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
            // Matches the ring's shape to the view's oval setting.
            if (isOval()) {
                canvas.drawOval(borderBounds, borderPaint);
            } else {
                canvas.drawRect(borderBounds, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** Marks the avatar with a ring in the accent color. */
    public void highlight() {
        setBorderColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accent_green));
        // Converts 2 dp to pixels; at density 3 this is 6 px.
        setBorderWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Drops the cached copy of the shown avatar, which a new upload replaces. */
    public void prepareForUpload() {
        clearImage();
    }

    public void setImageLoadedListener(ImageLoadedListener imageLoadedListener) {
    }

    @Override
    public void setBitmap(Bitmap createdBitmap) {
        if(createdBitmap != null) {
            setImageBitmap(createdBitmap);
        } else {
            setImageResource(placeholderResId);
        }
    }

    @Override
    public synchronized AvatarSize getAvatarSize() {
        // Size bucket chosen by the latest loadImage, or null before any load.
        return avatarSize;
    }

    @Override
    public synchronized Uri getImageUri() {
        return imageUri;
    }

    public void setLeftMargin(int margin){
        // Only margin-capable layout params are changed; with any other params the call does
        // nothing.
        if(getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)getLayoutParams()).leftMargin = margin;
        }
    }

    public interface ImageLoadedListener {

        void onImageLoaded();
    }
}
