/*
 * Material dialog with a cover area above the content, using its own layout. After the base
 * onCreate inflates that layout, the cover ViewStub is inflated once and its image views are kept.
 * Subclasses then style the cover through the setCover methods, which use those views.
 */
package com.evernote.ui.dialog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.SvgImageView;
import com.evernote.util.ViewUtils;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

public abstract class MaterialLargeDialogActivity extends MaterialDialogActivity
{
    protected static final Logger2 LOGGER;
    protected FrameLayout coverContainer;
    protected SvgImageView coverImage;
    protected ImageView coverImageView;
    protected ViewStub coverStub;
    
    static {
        LOGGER = Logger2.forClass(MaterialLargeDialogActivity.class);
    }
    
    protected int getLayoutId() {
        return R.layout.material_large_dialog_layout;
    }
    
    /**
     * Runs after super.onCreate so the stub is found in the inflated layout. coverStub is nulled
     * afterwards because an inflated ViewStub is no longer in the view hierarchy.
     */
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if ((this.coverStub = (ViewStub)this.findViewById(R.id.dialog_cover_stub)) != null) {
            this.coverContainer = (FrameLayout)this.coverStub.inflate();
            this.coverImage = (SvgImageView)this.coverContainer.findViewById(R.id.dialog_cover_image);
            this.coverImageView = (ImageView)this.coverContainer.findViewById(R.id.dialog_cover_image_iv);
            this.coverStub = null;
        }
    }
    
    /**
     * Sets a plain background colour first, then passes the same colour and a 4dp value converted
     * to pixels to ViewUtils.applyRoundedBackground.
     */
    protected void setCoverColor(final int backgroundColor) {
        this.coverContainer.setBackgroundColor(backgroundColor);
        ViewUtils.applyRoundedBackground(this.coverContainer, backgroundColor, DisplayUtils.dpToPx(4.0f));
    }
    
    /**
     * Makes the SVG cover view visible and gives it a raw resource id to draw.
     */
    protected void setCoverResource(final int rawResourceId) {
        this.coverImage.setVisibility(0);
        this.coverImage.setRawResourceId(rawResourceId);
    }
    
    /**
     * width is in pixels and is written into the existing layout params. If there are no params,
     * nothing changes and an error is logged.
     */
    protected void setCoverWidth(final int width) {
        final ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
        }
        else {
            MaterialLargeDialogActivity.LOGGER.error("Unable to set dialog cover image width as layout param is null", null);
        }
    }
}
