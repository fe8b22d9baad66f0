/*
 * Lays out an optional education card above a set of context cards, with the cards in one column
 * or split across two side-by-side columns. addContextCards stores the cards, picks the column
 * mode from a width and the card count, and places them. Later layout and size callbacks re-check
 * that mode and redo the sizing. Sizing runs on a main-looper Handler. In two-column mode each
 * row's pair takes the taller card's height. In one-column mode the education card and every card
 * take the widest card's width. Every constructor builds the column views, so later methods assume
 * they are non-null.
 */
package com.evernote.context;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shared.helpers.common.text.ErrorLogger;

public class NoteContextContainer extends LinearLayout
{
    protected static final Logger2 logger;
    /**
     * Created once in the static block and shared by every instance; sizing and column rebuilds
     * are posted here so they run after the current callback returns.
     */
    private static Handler mainHandler;
    private LinearLayout educationContainer;
    private ContextEducationCard educationCard;
    private LinearLayout columnsContainer;
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;
    private List<LinearLayout> columnViews = new ArrayList<LinearLayout>();
    /**
     * Follows the last value given to setVisibilityOfContextCards, which records anything other
     * than VISIBLE as false.
     */
    private boolean showContextCards;
    private ArrayList<ContextCard> contextCards;
    /**
     * True when cards alternate between firstColumn and secondColumn; set by addContextCards and
     * by the runnable posted from onSizeChanged, and read by the placement and sizing methods.
     */
    protected boolean usingTwoColumns;
    private OnClickListener containerItemClickListener;
    
    public NoteContextContainer(final Context context) {
        super(context);
        this.configureViews(context);
    }
    
    public NoteContextContainer(final Context context, final AttributeSet set) {
        super(context, set);
        this.configureViews(context);
    }
    
    public NoteContextContainer(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.configureViews(context);
    }
    
    private void adjustElementDimensions(final String str) {
        ErrorLogger.logConcat("adjustElementDimensions - called from ", str, NoteContextContainer.logger, null);
        // Posting defers both steps until after the caller, such as onLayout, returns, when the
        // cards may have real sizes; measured too early they read 0 and the zero checks skip them.
        // Heights are matched before widths are fixed.
        NoteContextContainer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NoteContextContainer.this.adjustContextCardPairHeights();
                NoteContextContainer.this.adjustWidthOfElements();
            }
        });
    }
    
    /**
     * Builds the fixed tree: this view holds educationContainer then columnsContainer, and
     * columnsContainer holds the two columns.
     */
    private void configureViews(final Context context) {
        if (this.getChildCount() > 0) {
            NoteContextContainer.logger.warn("configureViews - child count is greater than 0; removing all views and continuing", null);
            this.removeAllViews();
        }
        NoteContextContainer.logger.debug("configureViews - called", null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the second params give each column zero
        // width and weight 1, so two visible columns split the row evenly.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        (this.educationContainer = new LinearLayout(context)).setOrientation(1);
        this.educationContainer.setLayoutParams(layoutParams);
        // Gravity 17 is Gravity.CENTER; with the vertical orientation (1) set above, the education
        // card is centred.
        this.educationContainer.setGravity(17);
        (this.columnsContainer = new LinearLayout(context)).setOrientation(0);
        this.columnsContainer.setLayoutParams(layoutParams);
        (this.firstColumn = new LinearLayout(context)).setOrientation(1);
        this.firstColumn.setLayoutParams(layoutParams2);
        this.firstColumn.setGravity(17);
        (this.secondColumn = new LinearLayout(context)).setOrientation(1);
        this.secondColumn.setLayoutParams(layoutParams2);
        this.columnsContainer.addView(this.firstColumn);
        this.columnsContainer.addView(this.secondColumn);
        this.addView(this.educationContainer);
        this.addView(this.columnsContainer);
        this.columnViews.add(this.educationContainer);
        this.columnViews.add(this.firstColumn);
        this.columnViews.add(this.secondColumn);
    }
    
    /**
     * Also resets both columns to hidden before addContextCardsToColumnViews shows the ones it
     * needs.
     */
    private void clearColumnViews() {
        if (this.firstColumn != null) {
            this.firstColumn.removeAllViews();
            this.firstColumn.setVisibility(View.GONE);
        }
        if (this.secondColumn != null) {
            this.secondColumn.removeAllViews();
            this.secondColumn.setVisibility(View.GONE);
        }
    }
    
    /**
     * Two columns only when the width is at least 800 and the count is even, so every row holds a
     * pair: 900 with 4 cards gives true; 900 with 3, or 700 with 4, gives false. Zero cards counts
     * as even.
     */
    private static boolean shouldUseTwoColumns(final int viewWidth, final int cardCount) {
        NoteContextContainer.logger.debug(ErrorLogger.concat("shouldUseTwoColumns - viewWidth = ", viewWidth, "; cardCount = ", cardCount), null);
        return viewWidth >= 800 && cardCount % 2 == 0;
    }
    
    /**
     * contextCards must be non-null, since its size is read. If cards were already added, the
     * education container and columns are first emptied and hidden, so a later call with a null
     * educationCard shows no education card.
     */
    public void addContextCards(final ContextEducationCard educationCard, final ArrayList<ContextCard> contextCards, final boolean showContextCards, final int viewWidth) {
        if (this.contextCards != null && this.contextCards.size() > 0) {
            NoteContextContainer.logger.warn("addContextCards - called, but mContextCardList already initialized and has cards in it", null);
            NoteContextContainer.logger.debug("resetContentViews - called", null);
            if (this.educationContainer != null) {
                this.educationContainer.removeAllViews();
                this.educationContainer.setVisibility(View.GONE);
            }
            this.clearColumnViews();
            this.usingTwoColumns = false;
        }
        if (educationCard != null) {
            this.educationCard = educationCard;
            this.educationContainer.removeAllViews();
            this.educationContainer.addView(educationCard);
            this.educationContainer.setVisibility(View.VISIBLE);
        }
        this.usingTwoColumns = shouldUseTwoColumns(viewWidth, contextCards.size());
        this.showContextCards = showContextCards;
        this.contextCards = contextCards;
        this.addContextCardsToColumnViews();
        // The listener reaches only the cards of this call; one set later with
        // setOnContainerItemClickListener is not applied to cards already added.
        if (this.containerItemClickListener != null) {
            final Iterator<ContextCard> iterator = contextCards.iterator();
            while (iterator.hasNext()) {
                iterator.next().setOnClickListener(this.containerItemClickListener);
            }
        }
        this.setVisibility(View.VISIBLE);
        this.adjustElementDimensions("addContextCards");
    }
    
    /**
     * Re-places every stored card from scratch, so it can run again after the mode changes. Cards
     * A, B, C, D end up as A and C on the left and B and D on the right.
     */
    protected void addContextCardsToColumnViews() {
        if (this.contextCards == null) {
            NoteContextContainer.logger.error("addContextCardsToColumnViews - mContextCardList is null; aborting!", null);
            return;
        }
        final Logger2 logger = NoteContextContainer.logger;
        final StringBuilder message = ErrorLogger.newBuilder("addContextCardsToColumnViews - mUsingTwoColumns = ");
        message.append(this.usingTwoColumns);
        message.append("; mShowContextCards = ");
        ErrorLogger.appendAndLog(message, this.showContextCards, logger, null);
        // Detaching every card first lets each addView below take a view that has no parent.
        this.clearColumnViews();
        int visibility;
        if (this.usingTwoColumns) {
            this.firstColumn.setVisibility(View.VISIBLE);
            this.secondColumn.setVisibility(View.VISIBLE);
        }
        else {
            this.firstColumn.setVisibility(View.VISIBLE);
            this.secondColumn.setVisibility(View.GONE);
        }
        // In two-column mode the cards alternate between the first and second column
        boolean useFirstColumn = true;
        for (final ContextCard contextCard : this.contextCards) {
            if (!this.usingTwoColumns) {
                this.firstColumn.addView(contextCard);
            }
            else {
                if (useFirstColumn) {
                    this.firstColumn.addView(contextCard);
                }
                else {
                    this.secondColumn.addView(contextCard);
                }
                useFirstColumn = !useFirstColumn;
            }
            final boolean mUsingTwoColumns = this.usingTwoColumns;
            LinearLayout.LayoutParams layoutParams;
            // In two columns a card fills its column's width; in one column it wraps its content
            // until adjustWidthOfElements sets the shared width.
            if (mUsingTwoColumns) {
                layoutParams = new LinearLayout.LayoutParams(-1, -2);
            }
            else {
                layoutParams = new LinearLayout.LayoutParams(-2, -2);
            }
            contextCard.setLayoutParams(layoutParams);
        }
        if (this.showContextCards) {
            visibility = View.VISIBLE;
        }
        else {
            visibility = View.GONE;
        }
        // Runs after placement because setVisibilityOfContextCards only reaches cards already
        // inside the columns.
        this.setVisibilityOfContextCards(visibility);
    }
    
    /**
     * Child i of each column forms a pair, and both get the taller height at full column width:
     * heights 120 and 150 both become 150. When secondColumn has no child at an index, getChildAt
     * gives null and the pair is skipped. A height of 0 means not yet laid out, and the pair is
     * left alone.
     */
    protected void adjustContextCardPairHeights() {
        if (!this.usingTwoColumns) {
            return;
        }
        for (int i = 0; i < this.firstColumn.getChildCount(); ++i) {
            final ContextCard contextCard = (ContextCard)this.firstColumn.getChildAt(i);
            final ContextCard contextCard2 = (ContextCard)this.secondColumn.getChildAt(i);
            if (contextCard != null && contextCard2 != null) {
                final int max = Math.max(contextCard.getHeight(), contextCard2.getHeight());
                if (max > 0) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, max);
                    contextCard.setLayoutParams(layoutParams);
                    contextCard2.setLayoutParams(layoutParams);
                }
                else {
                    NoteContextContainer.logger.warn("adjustContextCardPairHeights - maxHeightOfTwoCards is 0; not updating height of cards", null);
                }
            }
            else {
                NoteContextContainer.logger.warn("adjustContextCardPairHeights - one of the context cards is null; continuing to next pair", null);
            }
        }
    }
    
    /**
     * In one column, the education card and every card in firstColumn get one fixed width so their
     * edges line up; a single params object is shared by all of them.
     */
    protected void adjustWidthOfElements() {
        if (this.educationContainer == null) {
            return;
        }
        if (this.firstColumn == null) {
            return;
        }
        if (this.usingTwoColumns) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            for (int i = 0; i < this.educationContainer.getChildCount(); ++i) {
                this.educationContainer.getChildAt(i).setLayoutParams(layoutParams);
            }
        }
        else {
            final int widestContextCardWidth = this.getWidestContextCardWidth();
            // Zero comes from an empty first column or a container not yet laid out; a later
            // posted adjustment tries again.
            if (widestContextCardWidth == 0) {
                NoteContextContainer.logger.debug("adjustWidthOfElements - widestCardWidth is zero; aborting setting width during this pass", null);
                return;
            }
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(widestContextCardWidth, -2);
            for (int j = 0; j < this.educationContainer.getChildCount(); ++j) {
                this.educationContainer.getChildAt(j).setLayoutParams(layoutParams2);
            }
            for (int k = 0; k < this.firstColumn.getChildCount(); ++k) {
                this.firstColumn.getChildAt(k).setLayoutParams(layoutParams2);
            }
        }
    }
    
    /**
     * Starts from the context_items_min_width dimension, raises it to the widest firstColumn
     * child, then caps it at this view's width: minimum 300, children 250 and 420, container 400
     * gives 400.
     */
    private int getWidestContextCardWidth() {
        if (this.firstColumn == null || this.firstColumn.getChildCount() == 0) {
            NoteContextContainer.logger.error("getWidestContextCardWidth - mFirstCardColumnView is null or has no children; returning 0", null);
            return 0;
        }
        int widest = (int) this.getResources().getDimension(R.dimen.context_items_min_width);
        for (int i = 0; i < this.firstColumn.getChildCount(); ++i) {
            widest = Math.max(widest, this.firstColumn.getChildAt(i).getWidth());
        }
        // Never wider than the container itself
        final int width = Math.min(this.getWidth(), widest);
        NoteContextContainer.logger.debug("getWidestContextCardWidth - widest card width = " + width, null);
        return width;
    }
    
    /**
     * Only the card view is hidden; educationContainer and its visibility are left as they are.
     */
    public void hideEducationCard() {
        if (this.educationCard != null) {
            this.educationCard.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is true when this view's size or position changed.
        if (changed) {
            this.adjustElementDimensions("onLayout");
        }
    }
    
    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // 0 is View.VISIBLE; a hidden container, or one with no cards yet, skips the check.
        if (this.getVisibility() != 0) {
            return;
        }
        if (this.contextCards == null) {
            return;
        }
        // Pixels become dp before the 800 threshold test.
        final int widthDp = DisplayUtils.pxToDp(width);
        ArrayList<ContextCard> contextCards;
        if (this.contextCards == null) {
            contextCards = null;
        }
        else {
            contextCards = this.contextCards;
        }
        int size;
        if (contextCards == null) {
            size = 0;
        }
        else {
            size = this.contextCards.size();
        }
        final boolean shouldUseTwoColumns = shouldUseTwoColumns(widthDp, size);
        // Rebuilds only when the mode flips, e.g. 4 cards going from 900 to 700 switches to one
        // column.
        if (shouldUseTwoColumns == this.usingTwoColumns) {
            return;
        }
        // The cards are re-parented and re-paired in a posted runnable rather than inside the size
        // callback.
        NoteContextContainer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NoteContextContainer.logger.debug(ErrorLogger.newBuilder("onSizeChanged - shouldNowUseTwoColumns, ").append(shouldUseTwoColumns)
                        .append(", does not match mUsingTwoColumns; updating column layout").toString(), null);
                NoteContextContainer.this.usingTwoColumns = shouldUseTwoColumns;
                NoteContextContainer.this.addContextCardsToColumnViews();
                NoteContextContainer.this.adjustContextCardPairHeights();
            }
        });
    }
    
    public void setOnContainerItemClickListener(final OnClickListener containerItemClickListener) {
        this.containerItemClickListener = containerItemClickListener;
    }
    
    /**
     * Both columns' children are gathered before any is changed.
     */
    public void setVisibilityOfContextCards(final int visibility) {
        final ArrayList<View> list = new ArrayList<View>();
        for (int i = 0; i < this.firstColumn.getChildCount(); ++i) {
            list.add(this.firstColumn.getChildAt(i));
        }
        for (int j = 0; j < this.secondColumn.getChildCount(); ++j) {
            list.add(this.secondColumn.getChildAt(j));
        }
        final Iterator<View> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().setVisibility(visibility);
        }
        this.showContextCards = (visibility == View.VISIBLE);
    }
    
    static {
        // Runs once per class, creating the tagged logger and the shared main-looper Handler.
        final String simpleName = NoteContextContainer.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
        NoteContextContainer.mainHandler = new Handler(Looper.getMainLooper());
    }
}
