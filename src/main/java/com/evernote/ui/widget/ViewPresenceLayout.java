/*
 * Shows a horizontal row with one avatar per viewer, followed by a single text counter for the
 * avatars that had to be hidden. setViewers copies the viewers into viewerList, sorting it unless
 * told not to, and resetViewers rebuilds the children from that list, adding the counter as the
 * last child. onMeasure relies on that order: it walks every child but the last, hides those past
 * the element limit or the available width, and sets the counter from the hidden count.
 * createViewersDialog lists the same viewerList, so dialog rows follow the same order as the
 * avatars.
 */
package com.evernote.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.evernote.messaging.ViewerAdapter;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.avatar.Viewer;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.util.ArrayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.async.Callback;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Displays the avatars of the viewers, collapsing the ones that do not fit into a counter.
 */
public class ViewPresenceLayout extends LinearLayout implements View.OnClickListener {


    protected static final Logger2 LOG;

    static {
        String simpleName = ViewPresenceLayout.class.getSimpleName();
        LOG = new Logger2(simpleName, null);
    }

    public interface Owner {
    }

    /**
     * When true, onMeasure sets the first avatar's left margin to zero; init reads it from index 0
     * of the styleable array.
     */
    private boolean removeFarLeftMargin;

    /**
     * The caller's collection as passed to setViewers, kept so that an equal collection skips the
     * rebuild; null means no viewers.
     */
    private Collection<Viewer> viewers;
    /**
     * Copy of viewers, sorted unless skipSort was passed, which fixes the left-to-right order of
     * avatars and the order of dialog rows.
     */
    protected List<Viewer> viewerList;
    /**
     * Counts the counter as one slot: with 5 avatars and a limit of 3, onMeasure shows 2 avatars
     * and the counter reads +3; with a limit of 5 or more, all 5 may show.
     */
    private int maxElementsToShow = Integer.MAX_VALUE;
    private int avatarLayoutRes = R.layout.view_presence_avatar;
    private int collapsedLayoutRes = R.layout.view_presence_collapsed;
    /**
     * Created lazily by resetViewers and reused across viewer changes unless the templates change.
     */
    private TextView overflowView;
    private String overflowPrefix = "+";

    private Owner owner;    // nullable

    public ViewPresenceLayout(Context context) {
        super(context);
        init(null);
    }

    public ViewPresenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewPresenceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Horizontal space a child takes, such as 40 + 4 + 4 = 48 for width 40 and margins of 4.
     * MATCH_PARENT and WRAP_CONTENT are negative, so debug builds reject any width that is not
     * fixed.
     */
    private int measureWidth(View v) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();

        if (lp.width <= 0 && AppGlobals.features().isDebug()) {
            throw new IllegalArgumentException("avatar sizes need to have fixed width");
        }

        return lp.width + lp.leftMargin + lp.rightMargin;
    }

    private void init(AttributeSet attrs) {
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (attrs != null) {
            // Only index 0 is read; recycle hands the TypedArray back to the framework.
            TypedArray a =
                    getContext().obtainStyledAttributes(attrs, R.styleable.ViewPresenceLayout);
            setRemoveFarLeftMargin(a.getBoolean(0, false));
            a.recycle();
        }

        setOrientation(LinearLayout.HORIZONTAL);
        setOnClickListener(this);
    }

    /**
     * Removes every child, then inflates one avatar per viewerList entry, tags it with its Viewer
     * and loads the image at the template's fixed width. The counter is reinflated only when
     * forced or not yet built, and either way it is added last, which onMeasure depends on.
     */
    private void resetViewers(boolean forceOverflowViewReset) {
        removeAllViews();
        if (viewers != null) {
            LOG.debug("resetViewers - mViewers size = " + viewers.size(), null);
            for (Viewer v : viewerList) {
                // Not attached here, so the template's LinearLayout params are kept; addView below
                // attaches it.
                final AvatarImageView imageView = (AvatarImageView) LayoutInflater.from(getContext()).inflate(avatarLayoutRes, this, false);
                imageView.loadImage(v.avatarUrl, imageView.getLayoutParams().width);
                imageView.setTag(v);
                imageView.setOnClickListener(this);
                if (v.highlighted) {
                    imageView.highlight();
                }
                addView(imageView);
            }
        }
        if (overflowView == null || forceOverflowViewReset) {
            // A new counter starts GONE; onMeasure shows it only when some avatar is hidden.
            overflowView = (TextView)LayoutInflater.from(getContext()).inflate(collapsedLayoutRes, this, false);
            overflowView.setOnClickListener(this);
            overflowView.setVisibility(View.GONE);
        }
        addView(overflowView);
    }

    /**
     * <p>
     * Create a dialog listing the current viewers. Selecting a viewer dismisses
     * the dialog and passes the viewer to the callback.
     * </p>
     *
     * @param activity Activity the dialog is built for
     * @param titleResId StringRes Id for the title
     * @param viewerCallback receives the selected viewer
     * @return The dialog, or null if there are no viewers
     */
    public Dialog createViewersDialog(final Activity activity,
                                      @StringRes int titleResId,
                                      final Callback<Viewer> viewerCallback) {
        // A null or empty collection returns null, the same test that hasViewers makes.
        if (viewers != null && !viewers.isEmpty()) {
            final AlertDialog dialog = new ENAlertDialogBuilder(activity)
                    .setTitle(titleResId)
                    .setAdapter(new ViewerAdapter(activity, viewerList), null)
                    .create();

            // The adapter was given no click listener, so taps are handled only by the item
            // listener set here.
            final ListView list = dialog.getListView();

            list.setItemsCanFocus(false);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                    // viewerList is read at tap time, so after setViewers replaces it the index is
                    // checked against the new list; an invalid index leaves the dialog open and
                    // skips the callback.
                    if (ArrayUtils.isValidIndex(index, viewerList)) {
                        dialog.dismiss();
                        viewerCallback.accept(viewerList.get(index));
                    }
                }
            });

            return dialog;
        }

        return null;
    }

    public boolean hasViewers() {
        return viewers!= null && !viewers.isEmpty();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(final View view) {
        if (view != null && owner == null) {
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the horizontal orientation set in init is handled.
        if (getOrientation() == HORIZONTAL) {
            // In the layout editor the fitting is skipped and LinearLayout measures as usual.
            if (isInEditMode()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int size = MeasureSpec.getSize(widthMeasureSpec);
            final int mode = MeasureSpec.getMode(widthMeasureSpec);

            // Without an exact width the row is capped at 40% of the screen, and also at the
            // parent's bound under AT_MOST: a 1080-pixel screen gives 432, so AT_MOST 300 yields
            // 300 and UNSPECIFIED yields 432.
            if (mode != MeasureSpec.EXACTLY) {
                int maxSize = (mode == MeasureSpec.AT_MOST) ? size : Integer.MAX_VALUE;
                int restrictionWidth = (int) (DisplayUtils.getScreenWidth() * 0.4f);
                size = Math.min(restrictionWidth, maxSize);
            }

            int childCount = getChildCount();
            int width = 0;
            if (childCount > 0) {
                int count = 0;
                boolean widthUsed = false;

                int maxVisibleElements = maxElementsToShow < childCount - 1
                        ? maxElementsToShow - 1
                        : childCount - 1;

                // the last child is the overflow view
                for (int i = 0; i < childCount - 1; ++i) {
                    final View v = getChildAt(i);
                    final LayoutParams lp = (LayoutParams) v.getLayoutParams();

                    // A child without a fixed width can't be summed, so release builds hide it
                    // without counting it in the counter.
                    if (lp.width <= 0) {
                        if (AppGlobals.features().isDebug()) {
                            throw new IllegalArgumentException("avatar sizes need to have fixed width");
                        } else {
                            v.setVisibility(GONE);
                            continue;
                        }
                    }

                    // Once one avatar overflows or the limit is reached, every later avatar is
                    // hidden and counted.
                    if (widthUsed || i >= maxVisibleElements) {
                        v.setVisibility(GONE);
                        ++count;
                    } else {
                        // This makes the far left avatar flush with the edge.
                        if (i == 0 && v instanceof AvatarImageView && removeFarLeftMargin) {
                            AvatarImageView avatarImage = (AvatarImageView)v;
                            avatarImage.setLeftMargin(0);
                        }
                        // The running total includes margins, and a left margin zeroed just above
                        // no longer counts against the fit.
                        width += measureWidth(v);
                        // With size 200 and avatars 48 wide, the fifth brings the total to 240. It
                        // is hidden, and so is the fourth to make room for the counter, leaving
                        // 144 with a count of 2.
                        if (width > size) {
                            widthUsed = true;
                            v.setVisibility(GONE);

                            // Within this branch count is still 0, so the warning below is reached
                            // only when the first avatar alone is too wide.
                            if (count == 0 && i > 0) {
                                View previousView = getChildAt(i - 1);
                                previousView.setVisibility(GONE);
                                width -= measureWidth(previousView);
                                count++;
                            } else {
                                LOG.warn("Not enough space to display View Presence!", null);
                            }

                            width -= measureWidth(v);
                            count++;
                        } else {
                            // Set explicitly because an earlier pass may have hidden this child.
                            v.setVisibility(VISIBLE);
                        }
                    }
                }

                if (overflowView != null) {
                    // The text becomes the prefix plus the count, such as +2, and the counter's
                    // width is added (144 + 48 = 192 in the example above), so the collapsed
                    // template also needs a fixed width.
                    if (count > 0) {
                        overflowView.setVisibility(VISIBLE);
                        overflowView.setText(overflowPrefix + count);
                        width += measureWidth(overflowView);
                    } else {
                        overflowView.setVisibility(GONE);
                    }
                }
            }

            // A non-exact spec is replaced by the summed width in the same mode, so the row wraps
            // its visible children; under EXACTLY the parent's width stands.
            if (mode != MeasureSpec.EXACTLY) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, mode), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Children are rebuilt only if they were built before, as a non-null overflowView shows;
     * otherwise the new templates apply at the next setViewers. The counter is forced to reinflate
     * so it uses the new collapsed template.
     */
    public void setAvatarTemplates(int avatarRes, int collapsedRes) {
        if (avatarLayoutRes != avatarRes || collapsedLayoutRes != collapsedRes) {
            avatarLayoutRes = avatarRes;
            collapsedLayoutRes = collapsedRes;
            if (null != overflowView) {
                resetViewers(true);
            }
        }
    }

    public void setAvatarTemplates(int avatarRes, int collapsedRes, String overflowPrefix) {
        // The prefix is replaced even when the templates are unchanged, and it appears when
        // onMeasure next sets the counter text.
        this.overflowPrefix = overflowPrefix;

        if (avatarLayoutRes != avatarRes || collapsedLayoutRes != collapsedRes) {
            avatarLayoutRes = avatarRes;
            collapsedLayoutRes = collapsedRes;
            if (null != overflowView) {
                resetViewers(true);
            }
        }
    }

    public void setMaxElementsToShow(int maxElementsToShow) {
        this.maxElementsToShow = maxElementsToShow;
        // The limit is applied in onMeasure, so a new layout pass is enough and the children are
        // not rebuilt.
        requestLayout();
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setRemoveFarLeftMargin(boolean removeFarLeftMargin) {
        this.removeFarLeftMargin = removeFarLeftMargin;
        invalidate();
        requestLayout();
    }

    public void setViewers(Collection<Viewer> viewers) {
        setViewers(viewers, false);
    }

    /**
     * Rebuilds only when IntentUtil.areEqual says the collection changed, so passing an equal
     * collection with a different skipSort has no effect. Sorting uses Viewer's natural ordering.
     */
    public void setViewers(final Collection<Viewer> viewers, boolean skipSort) {
        if (!IntentUtil.areEqual(viewers, this.viewers)) {
            this.viewers = viewers;
            if (this.viewers == null) {
                viewerList = Collections.emptyList();
            } else {
                viewerList = new ArrayList<>(this.viewers);
                if (!skipSort) {
                    Collections.sort(viewerList);
                }
            }

            resetViewers(false);
        }
    }

    public void setViewers(Map<Integer, Viewer> participants) {
        // A null map returns at once and leaves the current viewers in place.
        if (participants == null) {
            return;
        }
        setViewers(participants.values());
    }
}
