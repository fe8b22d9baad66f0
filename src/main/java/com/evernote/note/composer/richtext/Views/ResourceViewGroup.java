/*
 * Editor block that displays one attachment. Image attachments show a thumbnail, optionally with
 * an ink overlay and margins; other files show an icon, title, description and overflow button.
 * The constructor inflates the resource layout into a navigation layout that becomes the block's
 * root view. setAttachment fills the views, loading a missing thumbnail on a background thread and
 * posting the result to a main-thread handler. setAttributes stores size and parent attribute
 * strings that later drive alignment, image size and the en-media markup from appendHtml, and the
 * saved-instance class parcels them with the attachment.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.note.composer.Attachment;
import com.evernote.note.composer.richtext.EditorCallback;
import com.evernote.note.composer.richtext.EditorSelection;
import com.evernote.note.composer.richtext.HtmlToSpannedConverter;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;
import com.evernote.shared.encoding.HashCodec;

public class ResourceViewGroup extends RichTextViewGroup {

    /**
     * Shared by all instances and built once from the class's simple name.
     */
    protected static final Logger2 LOGGER;

    static {
        String simpleName = ResourceViewGroup.class.getSimpleName();
        LOGGER = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Replaced by setAttachment and read by the synchronized accessors, appendHtml and the
     * thumbnail thread.
     */
    public Attachment attachment;
    /**
     * Bound to the main looper, so thumbnails loaded off the UI thread are applied on it.
     */
    protected Handler handler;
    /**
     * The navigation layout's type-above view; setVisibility acts on this view only.
     */
    private View wrapperView;

    protected RelativeLayout resourceLayout;
    private RelativeLayout inkOverlay;
    protected View rootLayout;

    protected ViewGroup inlineAttachLayout;
    protected ViewGroup inlineAttachPaddingLayout;
    protected ImageView imageView;
    protected ImageView iconView;
    protected ImageView overflowIconView;
    protected TextView titleView;
    protected TextView descriptionView;

    /**
     * True once the views show the current attachment; lets setAttachment skip a repeated call
     * with the same attachment.
     */
    protected boolean bitmapLoaded;

    /**
     * Raw "key=value" strings matched by prefix: sizeAttributes supply width and height,
     * parentAttributes a style declaration.
     */
    private String[] sizeAttributes;
    private String[] parentAttributes;

    public ResourceViewGroup(Context context, ViewGroup parent, EditorCallback callback) {
        super(context, parent);

        editorCallback = callback;

        NavigationLayout navLayout = new NavigationLayout(context);
        wrapperView = navLayout.getTypeAboveView();
        navLayout.callback = editorCallback;
        navLayout.block = this;

        // The inflated resource layout is placed inside the navigation layout's parent, and the
        // navigation layout is what sits in the editor parent as this block's root view.
        ViewGroup containerLayout = (ViewGroup) navLayout.findViewById(R.id.view_container);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the editor parent to get its layout params, but not attached; it is
        // added to the container below.
        resourceLayout = (RelativeLayout) layoutInflater
                .inflate(R.layout.res_richtext_view, parent, false);
        imageView = (ImageView) resourceLayout.findViewById(R.id.image);
        inkOverlay = (RelativeLayout) resourceLayout.findViewById(R.id.ink_overlay_lyt);

        inlineAttachLayout = (ViewGroup) resourceLayout.findViewById(R.id.inline_attach_lyt);
        inlineAttachPaddingLayout = (ViewGroup) resourceLayout.findViewById(R.id.inline_attach_padding_lyt);
        iconView = (ImageView) resourceLayout.findViewById(R.id.icon);
        overflowIconView = (ImageView) resourceLayout.findViewById(R.id.overflow_icon);
        titleView = (TextView) resourceLayout.findViewById(R.id.title);
        descriptionView = (TextView) resourceLayout.findViewById(R.id.description);

        handler = new Handler(Looper.getMainLooper());

        containerLayout.addView(resourceLayout);

        // Everything that adds, removes or finds this block in the parent uses this navigation
        // layout, not the inflated layout.
        rootLayout = navLayout;
    }

    /**
     * Finds the first text-align in the style= parent attribute. For "style=text-align: center;
     * color: red", splitting on ";" and ":" gives key "text-align" and value "center", which
     * HtmlToSpannedConverter.getAlignment converts. With no style or no text-align the result is
     * ALIGN_NORMAL.
     */
    private Layout.Alignment getTextAlignment() {
        Layout.Alignment rc = Layout.Alignment.ALIGN_NORMAL;
        if (parentAttributes != null) {
            for (String str : parentAttributes) {
                if (str.startsWith("style=")) {
                    String style = str.substring(6).trim();
                    try {
                        String[] styles = style.split(";");
                        if (styles == null || styles.length == 0) {
                            return rc;
                        }

                        for (String _style : styles) {
                            String[] parts = _style.trim().split(":");
                            String key = parts[0].trim();
                            // A declaration without a colon makes parts[1] throw. The exception is
                            // reported, the search moves to the next attribute, and the result
                            // falls back to ALIGN_NORMAL.
                            String value = parts[1].trim();

                            if ("text-align".equals(key)) {
                                return HtmlToSpannedConverter.getAlignment(value);
                            }
                        }
                    } catch (Exception ex) {
                        ErrorReporter.report(ex);
                        ex.printStackTrace();
                    }
                }
            }
        }
        return rc;
    }

    @Override
    public RichTextBlock.ActionResult onDelete() {
        RichTextBlock textBlock;
        // If this block is the parent's only child, a new text block is created to take focus.
        // Otherwise this block is removed and focus goes to the block that followed it, or to the
        // one before it when it was last.
        if (parent.getChildCount() == 1) {
            textBlock = createBlockAt(context, parent, blockFactory);
        } else {
            int index = parent.indexOfChild(rootLayout);
            parent.removeView(rootLayout);
            // Example: with children A, this block and C, index is 1 and after removal last is 1,
            // so C gets focus. Had this block been last, index would exceed last and the block
            // before it is chosen.
            int last = parent.getChildCount() - 1;
            textBlock = (RichTextBlock) parent.getChildAt(Math.min(index, last)).getTag();
        }
        textBlock.onFocus();
        return new RichTextBlock.ActionResult(true, textBlock);
    }

    @Override
    public RichTextBlock createCopy(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    /**
     * Moves focus to a block after this one. The blockFactory argument is not used; new blocks
     * come from this block's own factory field.
     */
    @Override
    public RichTextBlock.ActionResult onEnter(BlockFactory blockFactory) {
        int last = parent.getChildCount() - 1;
        int position = parent.indexOfChild(rootLayout);
        RichTextBlock textBlock;
        if (last == position) {
            textBlock = this.blockFactory.create(context);
            parent.addView(textBlock.getRootView(), position + 1);
        } else {
            // The following block is reused if it can be split. Otherwise, as with another
            // resource block, a new text block is inserted between them.
            textBlock = (RichTextBlock) parent.getChildAt(position + 1).getTag();
            if (!textBlock.isSplittable()) {
                textBlock = this.blockFactory.create(context);
                parent.addView(textBlock.getRootView(), position + 1);
            }
        }
        textBlock.onFocus();
        return new RichTextBlock.ActionResult(true, textBlock);
    }

    @Override
    public void applyRange(EditorSelection sel, int[] rangeArr) {

    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void removeSpans(EditorSelection selection) {

    }

    public boolean canEdit() {
        return true;
    }

    /**
     * Applies width= and height= as dp sizes to the image only when both are between 1 and 199.
     * For example, width=150 and height=100 give 150dp by 100dp with FIT_CENTER, while width=300
     * leaves the layout untouched and returns false. A non-numeric value makes parseInt throw,
     * which setAttributes catches.
     */
    boolean applySizeAttributes(String[] sizeAttrs) {
        if (sizeAttrs != null && sizeAttrs.length > 0) {
            int width = 0;
            int height = 0;
            for (String str : sizeAttrs) {
                if (str.startsWith("width=")) {
                    width = Integer.parseInt(str.substring(6));
                } else if (str.startsWith("height=")) {
                    height = Integer.parseInt(str.substring(7));
                }
            }

            if (width > 0 && height > 0 && width < 200 && height < 200) {
                RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                layoutParams.width = DisplayUtils.dpToPixels(width);
                layoutParams.height = DisplayUtils.dpToPixels(height);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return true;
            }
        }
        return false;
    }

    public synchronized Attachment getAttachment() {
        return attachment;
    }

    public View getImageView() {
        return imageView;
    }

    /**
     * Returns at once if the attachment is already loaded. A null attachment or MIME type is
     * stored but leaves the views as they were, with bitmapLoaded false.
     */
    public synchronized void setAttachment(final Attachment a, final boolean animate) {
        if (attachment == a && bitmapLoaded) {
            return;
        }

        attachment = a;
        bitmapLoaded = false;
        if (attachment == null || attachment.mMime == null) return;

        if (a.mMime.startsWith("image")) {
            inlineAttachLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            inkOverlay.setVisibility(View.GONE);
            // Ink attachments get the margins from dimension resources, a visible overlay and no
            // padding on the image.
            if (attachment.mInkSignature != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
                int marginLeft = (int)context.getResources().getDimension(R.dimen.inline_ink_margin_left);
                int marginRight = (int)context.getResources().getDimension(R.dimen.inline_ink_margin_right);
                int marginTop = (int)context.getResources().getDimension(R.dimen.inline_ink_margin_top);
                int marginBottom = (int)context.getResources().getDimension(R.dimen.inline_ink_margin_bottom);
                inkOverlay.setVisibility(View.VISIBLE);
                lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                imageView.setPadding(0, 0, 0, 0);
            }

            // A cached thumbnail is shown at once; otherwise it is loaded on a new thread.
            Bitmap bitmap = attachment.getCachedThumbnail();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // When animate is true the parent must be a RichTextComposer, since it is cast to
                // scroll the image into view.
                if (animate) {
                    ((RichTextComposer) parent).scrollToView(imageView, false);
                }
                bitmapLoaded = true;
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the UI thread and reads the attachment field when it runs, so a
                        // later setAttachment changes what is loaded.
                        final Bitmap bmp = attachment.getScaledThumbnail(attachment.mInkSignature != null);
                        if (bmp != null) {
                            // View updates are posted to the main-thread handler. If the scaled
                            // thumbnail is null, nothing is posted and bitmapLoaded stays false.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        imageView.setImageBitmap(bmp);
                                        if (animate) {
                                            ((RichTextComposer) parent).scrollToView(imageView, false);
                                        }
                                        bitmapLoaded = true;
                                    } catch (Exception ex) {
                                        LOGGER.error("initWithRes :: setting bitmap failed", ex);
                                        ErrorReporter.report(ex);
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        LOGGER.error("initWithRes", ex);
                        ErrorReporter.report(ex);
                    }
                }
            }).start();
        } else {
            inlineAttachLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            inkOverlay.setVisibility(View.GONE);

            iconView.setImageBitmap(attachment.getDefaultThumbnail());
            overflowIconView.setImageResource(R.drawable.ic_more_green);
            // Forwards to the factory's long-click listener with the root view, so a tap on the
            // overflow icon acts as a long press on the block.
            overflowIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blockFactory.longClickListener.onLongClick(rootLayout);
                }
            });
            titleView.setText(attachment.mFileName);
            descriptionView.setText(attachment.mMetaInfo);

            if (animate) {
                ((RichTextComposer) parent).scrollToView(rootLayout, false);
            }
            // Nothing loads asynchronously for non-image files, so the block counts as loaded
            // right away.
            bitmapLoaded = true;
        }
    }

    /**
     * Shows the thumbnail again for an image attachment, from the cache when present, otherwise
     * through a ReloadBitmapTask on a new thread. A missing or non-image attachment is left alone.
     */
    public void reloadBitmap() {
        if (attachment == null) {
            return;
        }
        String mime = attachment.mMime;
        if (mime == null || !mime.startsWith("image")) {
            return;
        }

        Bitmap bitmap = attachment.getCachedThumbnail();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        new Thread(new ReloadBitmapTask(this)).start();
    }

    /**
     * Stores both arrays before parsing, so appendHtml and saveInstanceState keep them even if
     * parsing throws. The alignment adds one horizontal rule to both the file row and the image:
     * centered, right for ALIGN_OPPOSITE, left otherwise.
     */
    public void setAttributes(String[] attrs, String[] parentAttrs) {
        sizeAttributes = attrs;
        parentAttributes = parentAttrs;
        try {
            Layout.Alignment align = getTextAlignment();

            if (Layout.Alignment.ALIGN_CENTER == align) {
                ((RelativeLayout.LayoutParams)inlineAttachLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                ((RelativeLayout.LayoutParams)imageView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (Layout.Alignment.ALIGN_OPPOSITE == align) {
                ((RelativeLayout.LayoutParams)inlineAttachLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ((RelativeLayout.LayoutParams)imageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                ((RelativeLayout.LayoutParams)inlineAttachLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ((RelativeLayout.LayoutParams)imageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            applySizeAttributes(attrs);
        } catch (Exception ex) {
            // Parse errors are logged and reported but not rethrown.
            LOGGER.error("setAttributes", ex);
            ErrorReporter.report(ex);
        }
    }

    /**
     * Writes nothing when there is no attachment or resource hash, the same condition isEmpty
     * checks.
     */
    @Override
    public synchronized void appendHtml(boolean appendBreak, StringBuilder b) {
        if (attachment == null || attachment.mResourceHash == null) {
            return;
        }

        // Ink attachments are always wrapped in a div.
        appendBreak = (attachment.mInkSignature != null) ? true : appendBreak;
        String width = null;
        String height = null;

        // Values are trimmed and kept as text. Unlike applySizeAttributes there is no range check,
        // and they are written only when both are present.
        if (sizeAttributes != null) {
            for (String str : sizeAttributes) {
                if (str.startsWith("width=")) {
                    width = str.substring(6).trim();
                } else if (str.startsWith("height=")) {
                    height = str.substring(7).trim();
                }
            }
        }

        String style = null;
        if (parentAttributes != null) {
            for (String str : parentAttributes) {
                if (str.startsWith("style=")) {
                    // When several style= entries exist, the last one wins.
                    style = str.substring(6).trim();
                }
            }
            // a resource that had a parent element is always wrapped in a div again
            appendBreak = true;
        }

        // Example: MIME type image/png, width=150, height=100 and parent style text-align:center
        // produce <div style="text-align:center"><en-media type="image/png" width="150"
        // height="100" hash="…"/></div>. The hash value is HashCodec.encode of the resource hash.
        if (appendBreak) {
            b.append("<");
            b.append("div");
            if (style != null) {
                b.append(" ");
                b.append("style=\"");
                b.append(style);
                b.append("\"");
            }
            b.append(">");
        }

        b.append("<");
        b.append("en-media");
        b.append(" ");
        b.append("type=\"");
        b.append(attachment.mMime);
        b.append("\"");

        if (width != null && height != null) {
            b.append(" ");
            b.append("width=\"");
            b.append(width);
            b.append("\"");
            b.append(" ");
            b.append("height=\"");
            b.append(height);
            b.append("\"");
        }

        b.append(" ");
        b.append("hash=\"");
        b.append(HashCodec.encode(attachment.mResourceHash));
        b.append("\"");

        b.append("/>");

        if (appendBreak) {
            b.append("</");
            b.append("div");
            b.append(">");
        }
    }

    @Override
    public String getViewType() {
        return "ResourceViewGroup";
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    @Override
    public RVGSavedInstance saveInstanceState() {
        return new ResRVGSavedInstance(viewGroupId, rootLayout.hasFocus(), attachment, sizeAttributes, parentAttributes);
    }

    /**
     * Saved state of a resource block: the attachment plus both attribute arrays, with null kept
     * for each.
     */
    public static class ResRVGSavedInstance extends RVGSavedInstance {
        public Attachment mAttachment;
        public String[] mAttributes;
        public String[] mParentAttributes;

        public static final Creator CREATOR = new Creator() {
            @Override
            public Object createFromParcel(Parcel parcel) {
                return new ResRVGSavedInstance(parcel);
            }

            @Override
            public Object[] newArray(int size) {
                return new ResRVGSavedInstance[size];
            }
        };

        public ResRVGSavedInstance(long id, boolean keyboard, Attachment attachment, String attrs[], String parentattrs[]) {
            super(id, keyboard);
            mViewType = "ResourceViewGroup";
            mAttachment = attachment;
            mAttributes = attrs;
            mParentAttributes = parentattrs;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes the three base fields itself, in the same order as
            // RVGSavedInstance.writeToParcel, so super(parcel) can read them back.
            parcel.writeString(mViewType);
            parcel.writeInt((mHasFocus) ? 1 : 0);
            parcel.writeLong(mViewGroupId);

            // A 1/0 flag comes before the attachment so that null can be restored.
            if (mAttachment != null) {
                parcel.writeInt(1);
                parcel.writeParcelable(mAttachment, 0);
            } else {
                parcel.writeInt(0);
            }

            if (mAttributes != null) {
                // The length is written first, with -1 meaning null, so the reader can size the
                // array before readStringArray fills it.
                parcel.writeInt(mAttributes.length);
                parcel.writeStringArray(mAttributes);
            } else {
                parcel.writeInt(-1);
            }

            if (mParentAttributes != null) {
                parcel.writeInt(mParentAttributes.length);
                parcel.writeStringArray(mParentAttributes);
            } else {
                parcel.writeInt(-1);
            }
        }

        /**
         * Reads in exactly the order writeToParcel wrote: base fields, attachment flag and value,
         * then each array's length and contents.
         */
        protected ResRVGSavedInstance(Parcel parcel) {
            super(parcel);
            int length;
            if (parcel.readInt() == 1) {
                mAttachment = parcel.readParcelable(Attachment.class.getClassLoader());
            }

            length = parcel.readInt();
            if (length > -1) {
                mAttributes = new String[length];
                parcel.readStringArray(mAttributes);
            }

            length = parcel.readInt();
            if (length > -1) {
                mParentAttributes = new String[length];
                parcel.readStringArray(mParentAttributes);
            }
        }
    }

    /**
     * Empty means there is nothing for appendHtml to write: no attachment or no resource hash.
     */
    @Override
    public boolean isEmpty() {
        if (attachment == null) {
            return true;
        }

        byte[] hash = attachment.mResourceHash;
        if (hash == null) {
            return true;
        }

        return false;
    }

    @Override
    public void onFocus() {
        super.onFocus();
        // Calls the root's focus listener directly with hasFocus true, if one is set, so its focus
        // handling also runs when focus is given through onFocus.
        View.OnFocusChangeListener l = rootLayout.getOnFocusChangeListener();
        if (l != null) {
            l.onFocusChange(rootLayout, true);
        }
    }

    /**
     * Expects an attachment with a MIME type. The highlight goes on the whole resource layout for
     * ink images, on the image for other images, and on the padded file row otherwise; resource 0
     * clears it.
     */
    @Override
    public void setSelectedState(boolean confirm) {
        if (confirm) {
            if (attachment.mMime.startsWith("image")) {
                if (attachment.mInkSignature != null) {
                    resourceLayout.setBackgroundResource(R.drawable.editor_view_confirmation);
                } else {
                    imageView.setBackgroundResource(R.drawable.editor_view_confirmation);
                }
            } else {
                inlineAttachPaddingLayout.setBackgroundResource(R.drawable.editor_view_confirmation);
            }
        } else {
            if (attachment.mMime.startsWith("image")) {
                if (attachment.mInkSignature != null) {
                    resourceLayout.setBackgroundResource(0);
                } else {
                    imageView.setBackgroundResource(0);
                }
            } else {
                inlineAttachPaddingLayout.setBackgroundResource(0);
            }
        }
    }

    @Override
    public boolean canMerge() {
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hides or shows only the wrapper view, not the root layout.
        wrapperView.setVisibility(visibility);
    }
}
