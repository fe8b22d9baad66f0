/*
 * A list card view that shows either a piece of related content or a related note. Each update
 * method fills in the title, a subtitle with the date part tinted, an optional source row and an
 * optional thumbnail. The child views are looked up lazily the first time either update method
 * runs, so the card's layout must already be inflated by then. Both update methods first hide
 * every optional view, which keeps stale state from an earlier item off a reused card. Images load
 * asynchronously, and the two listener fields apply the results when they arrive.
 */
package com.evernote.context;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.data.model.MessageCard;
import com.evernote.data.model.RelatedContent;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.helper.ThreadInfo;
import com.evernote.ui.rounded.RoundedImageView;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DateUtil;
import com.evernote.util.UrlImageLoader;
import com.obnevio.verse.R;

public class ContextCard extends LinearLayout {

    private static final Logger2 logger = new Logger2(ContextCard.class.getSimpleName(), null);

    private Context context;
    private ContextItemWrapper contextItemWrapper;
    private RelatedContent relatedContent;
    private MessageCard note;

    private View sourceView;
    private TextView sourcePuckTextView;
    private RoundedImageView sourceImageView;
    private TextView sourceTextView;

    private TextView titleTextView;
    private TextView subtitleTextView;
    // This view wraps the thumbnails
    protected View thumbnailView;
    protected ImageView imageView;
    private RoundedImageView roundedImageView;
    private AvatarImageView avatarImageView;

    /**
     * Shared by every UrlImageLoader.load call on this card. The int argument is the value the
     * caller passed: 3 for profile thumbnails makes the view oval, 2 for favicons applies the
     * corner-radius setting, and 1 for plain thumbnails sets the bitmap unchanged.
     */
    private UrlImageLoader.Listener faviconLoadListener = new UrlImageLoader.Listener() {
        @Override
        public void onImageLoaded(String url, ImageView view, Bitmap bitmap, int context) {
            BitmapDrawable resource = new BitmapDrawable(getResources(), bitmap);
            // The casts are only reached for 2 and 3, which are passed only with RoundedImageView
            // targets.
            if (context == 3) {
                ((RoundedImageView) view).setOval(true);
            } else if (context == 2) {
                ((RoundedImageView) view).setCornerRadius(R.dimen.context_favicon_corner_radius);
            }
            view.setImageDrawable(resource);
        }

        @Override
        public void onImageFailed(String url, ImageView view, int context) {

        }
    };

    /**
     * Receives the note thumbnail requested in updateWithRelatedNote; a null bitmap is ignored, so
     * the thumbnail area stays hidden.
     */
    private ThreadInfo.BitmapCallback imageLoadCallback = new ThreadInfo.BitmapCallback() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap) {
            if (bitmap != null) {
                // post() queues the work on this view's UI thread, because the views must only be
                // touched from there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable resource = new BitmapDrawable(getResources(), bitmap);
                        imageView.setImageDrawable(resource);
                        thumbnailView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };

    public ContextCard(Context context) {
        super(context);
    }

    public ContextCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called only when titleTextView is still null, so the lookups run once per card instance.
     */
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        subtitleTextView = (TextView) findViewById(R.id.subtitle_text_view);

        thumbnailView = findViewById(R.id.context_card_thumbnail_view);
        imageView = (ImageView) findViewById(R.id.context_card_image_view);
        roundedImageView = (RoundedImageView) findViewById(R.id.context_card_rounded_image_view);
        avatarImageView = (AvatarImageView) findViewById(R.id.avatar_image_view);

        sourceView = findViewById(R.id.source_view);
        sourcePuckTextView = (TextView) findViewById(R.id.source_puck_text_view);
        sourceImageView = (RoundedImageView) findViewById(R.id.source_image_view);
        sourceTextView = (TextView) findViewById(R.id.source_text_view);
    }

    public ContextItemWrapper getContextItemWrapper() {
        return contextItemWrapper;
    }

    public MessageCard getNote() {
        return note;
    }

    public RelatedContent getRelatedContent() {
        return relatedContent;
    }

    /**
     * Expects getSourceId() to be non-null, because contains() is called on it unconditionally.
     */
    public void updateWithRelatedContent(Context context, RelatedContent relatedContent) {

        if (titleTextView == null) {
            initViews();
        }

        this.context = context;
        this.relatedContent = relatedContent;

        // Every optional view starts hidden; the branches below re-show only what this item has.
        sourceView.setVisibility(GONE);
        sourcePuckTextView.setVisibility(GONE);
        sourceImageView.setVisibility(GONE);
        sourceTextView.setVisibility(GONE);

        thumbnailView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        roundedImageView.setVisibility(GONE);
        avatarImageView.setVisibility(GONE);

        titleTextView.setText(relatedContent.getTitle());

        // set the subtitle based on whether the context card is a profile card, a Factiva card, or
        // a regular article card
        Spannable spannable;
        String relatedContentSourceId = relatedContent.getSourceId();

        // Profile sources, or items whose date is 0, show only the teaser. Everything else gets
        // the formatted date in front of the teaser, or in front of the first author.
        if ((relatedContentSourceId.contains(("profile.")) || relatedContent.getDate() == 0L)) {
            String teaser = relatedContent.getTeaser();
            if (relatedContentSourceId.contains("factiva")) {
                logger.debug("updateWithRelatedContent - Factiva source - teaser = " + teaser, null);
                // For the special-cased source id, the newline-separated items are rejoined in
                // pairs. Items alternate between a "; " and a "\n" separator, so fewer than two
                // items fall back to the raw teaser.
                String factivaItemsArray[] = teaser.split("\n");
                if (factivaItemsArray.length < 2) {
                    subtitleTextView.setText(teaser);
                } else {
                    StringBuilder processedTeaser = new StringBuilder();
                    boolean toggle = false;

                    // Example: ["A","B","C"] builds "A; B\nC; " with toggle ending true, so the
                    // last two characters are cut to give "A; B\nC". For ["A","B"] it builds "A;
                    // B\n" with toggle false, so one character is cut to give "A; B".
                    for (String item : factivaItemsArray) {
                        processedTeaser.append(item);
                        processedTeaser.append(toggle ? "\n" : "; ");
                        toggle = !toggle;
                    }

                    if (processedTeaser.length() < 2) { processedTeaser.append("  "); }
                    // lose the last ';' or '\n' character
                    if (toggle) {
                        subtitleTextView.setText(processedTeaser.toString().substring(0, processedTeaser.length() - 2));
                    } else {
                        subtitleTextView.setText(processedTeaser.toString().substring(0, processedTeaser.length() - 1));
                    }
                }
            } else {
                subtitleTextView.setText(teaser);
            }
        } else {

            String dateString = DateUtil.formatDate(this.context, relatedContent.getDate());

            if (!TextUtils.isEmpty(relatedContent.getTeaser())) {

                // The date comes first in every case here, so the colour span over [0,
                // dateString.length()) always covers exactly the date. For example, "Mar 3
                // teaser" tints only "Mar 3".
                spannable = Spannable.Factory.getInstance().newSpannable(dateString + "  " + relatedContent.getTeaser());

            } else if (relatedContent.getAuthors() != null && relatedContent.getAuthors().size() > 0) {

                spannable = Spannable.Factory.getInstance().newSpannable(dateString + " | " + relatedContent.getAuthors().get(0));

            } else {

                spannable = Spannable.Factory.getInstance().newSpannable(dateString);

            }

            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.list_note_date_text)), 0,
                    dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleTextView.setText(spannable);
        }

        // The source row margins are reset on every update because updateWithRelatedNote can leave
        // the larger business margins on a reused card.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, DisplayUtils.dpToPx(8.0F), 0, DisplayUtils.dpToPx(10.0F));
        sourceView.setLayoutParams(params);

        if (relatedContent.getSourceName() != null) {

            sourceView.setVisibility(View.VISIBLE);
            sourceTextView.setVisibility(View.VISIBLE);
            sourceTextView.setTextAppearance(this.context, R.style.context_source);
            sourceTextView.setText(relatedContent.getSourceName().toUpperCase());

            // With a favicon URL the icon loads with context 2. Without one, the grey puck text is
            // shown instead.
            if (relatedContent.getSourceFaviconUrl() != null) {
                sourceImageView.setVisibility(View.VISIBLE);
                UrlImageLoader.load(relatedContent.getSourceFaviconUrl(), sourceImageView, 2, faviconLoadListener);
            } else {
                sourcePuckTextView.setVisibility(View.VISIBLE);
                sourcePuckTextView.setTextColor(Color.parseColor("#8c8c8c"));
            }
        }

        // A contact photo takes precedence over thumbnails. Only the first thumbnail is used, in a
        // round view for profile sources and a plain one otherwise.
        if (relatedContent.getContact() != null && relatedContent.getContact().getPhotoUrl() != null) {
            logger.debug("updateWithRelatedContent - loading photo from Contact", null);
            thumbnailView.setVisibility(View.VISIBLE);
            avatarImageView.setVisibility(View.VISIBLE);
            avatarImageView.loadAvatar(relatedContent.getContact().getPhotoUrl());
        } else if (relatedContent.getThumbnails() != null && relatedContent.getThumbnails().size() > 0) {
            if (relatedContent.getSourceId().contains("profile.")) {
                logger.debug("updateWithRelatedContent - relatedContent.getThumbnails contains an item and source ID contains .profile", null);
                thumbnailView.setVisibility(View.VISIBLE);
                roundedImageView.setVisibility(View.VISIBLE);
                UrlImageLoader.load(relatedContent.getThumbnails().get(0).getUrl(), roundedImageView, 3, faviconLoadListener);
            } else {
                logger.debug("updateWithRelatedContent - relatedContent.getThumbnails contains an item but source ID does not contain .profile", null);
                thumbnailView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                UrlImageLoader.load(relatedContent.getThumbnails().get(0).getUrl(), imageView, 1, faviconLoadListener);
            }
        }
    }

    /**
     * isBusinessContent selects which notes URI is queried and which thumbnail is loaded.
     * isBusinessNote controls the author label and the blue puck.
     */
    public void updateWithRelatedNote(Context context, MessageCard note, boolean isBusinessContent, boolean isBusinessNote) {

        if (titleTextView == null) {
            initViews();
        }

        this.context = context;
        this.note = note;

        sourceView.setVisibility(GONE);
        sourcePuckTextView.setVisibility(GONE);
        sourceImageView.setVisibility(GONE);
        sourceTextView.setVisibility(GONE);

        thumbnailView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        roundedImageView.setVisibility(GONE);
        avatarImageView.setVisibility(GONE);

        titleTextView.setText(note.getTitle());

        Spannable spannable;
        // The query may return null. The result stays open through the thumbnail load and is
        // closed at the end of this method.
        NoteHelper ch = NoteHelper.query(
                AppGlobals.accountManager().getAccount(),
                NotesContract.getNotesUri(false, isBusinessContent),
                note.getGuid());

        // Formatted before the branches because it is also the length of the colour span below.
        String dateString = DateUtil.formatDate(this.context, note.getUpdated());

        // With no query result the subtitle is cleared below.
        if (ch == null) {

            spannable = Spannable.Factory.getInstance().newSpannable("");

        } else {

            String subtitle = ch.getSubtitle(0);

            if (!TextUtils.isEmpty(subtitle)) {
                spannable = Spannable.Factory.getInstance().newSpannable(dateString + "  " + subtitle);
            } else if (!TextUtils.isEmpty(dateString)) {
                spannable = Spannable.Factory.getInstance().newSpannable(dateString);
            } else {
                spannable = Spannable.Factory.getInstance().newSpannable("");
            }
        }

        // The span length reuses dateString, so a non-empty subtitle always starts with the date
        // text. Only this branch sets the subtitle visible; the else branch clears the text but
        // leaves visibility as it was.
        if (!TextUtils.isEmpty(spannable.toString())) {

            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.list_note_date_text)), 0,
                    dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            subtitleTextView.setText(spannable);
            subtitleTextView.setVisibility(View.VISIBLE);
        } else {
            subtitleTextView.setText("");
        }

        // Requests an 80x80 thumbnail for the query result, which may be null. The bitmap is
        // delivered to imageLoadCallback, which shows the thumbnail views only if a bitmap
        // arrives.
        ThreadInfo.loadThumbnail(this.context, ch, isBusinessContent, 80, 80, imageLoadCallback);

        logger.debug("updateWithRelatedNote - note is business note = " + isBusinessNote, null);

        String sourceName = note.getAttributes().getAuthor();
        // The author is shown as the source only for business notes with a non-empty author.
        if (isBusinessNote && !TextUtils.isEmpty(sourceName)) {
            sourceTextView.setText(sourceName);
            sourceTextView.setTextAppearance(this.context, R.style.snippet_description_bright_blue);
            sourceView.setVisibility(View.VISIBLE);
            sourceTextView.setVisibility(View.VISIBLE);
        }

        // Business notes always get the blue puck and the wider 12dp/20dp source margins, even
        // when no author label was shown.
        if (isBusinessNote) {
            sourcePuckTextView.setTextColor(Color.parseColor("#3fbaff"));
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtils.dpToPx(12.0F), 0, DisplayUtils.dpToPx(20.0F));
            sourceView.setLayoutParams(params);
            sourceView.setVisibility(View.VISIBLE);
            sourcePuckTextView.setVisibility(View.VISIBLE);
        }

        // Closed last because loadThumbnail above still receives ch.
        if (ch != null) {
            ch.close();
        }
    }

    public void setContextItemWrapper(ContextItemWrapper contextItemWrapper) {
        this.contextItemWrapper = contextItemWrapper;
    }
}
