/*
 * Shows a conversation's participant names in one text view, fitting as many as the width and line
 * limit allow and folding the rest into a " + N others" suffix. setMessageContacts and setContacts
 * store the participant list and fill names at once when every name is known; otherwise a
 * debounced worker, which exists only while the view is attached, fetches the names and posts them
 * back. Each measure pass calls computeTitleWidth, which runs appendFittingNames up to three times
 * and sets the resulting text before the superclass measures it.
 */
package com.evernote.messaging.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.thrift.types.Contact;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.help.DebouncedWorker;
import com.evernote.messaging.MessageThreadStore;
import com.evernote.messaging.Participant;
import com.evernote.client.EmailValidator;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ThreadUserInfoView extends AppCompatTextView {

    /**
     * Outcome of one fitting pass: how many names were appended and the width used, counted across
     * lines as full lines before the current one plus what the current line holds.
     */
    private static class FitResult {
        int fittedCount;
        int usedWidth;
    }

    protected static final Logger2 LOG = new Logger2(ThreadUserInfoView.class.getSimpleName(), null);

    private PluralFormatter pluralsFormatter;
    private DebouncedWorker<MessageThreadStore.NameFormat> nameFetcher;

    /**
     * Display names in display order; null until known, and while null computeTitleWidth returns 0
     * and leaves the text alone.
     */
    protected List<String> names;
    /**
     * Last participant list given, compared by list equality both to skip repeated work and to
     * discard fetch results that arrive after the list changed.
     */
    protected List<Participant> contacts;
    /**
     * Participants that have no shown name; they are always added to the "others" count and never
     * listed.
     */
    protected int hiddenCount;

    private boolean startWithEnabled;
    /**
     * Limit from setMaxLines; Integer.MAX_VALUE means no limit, and computeTitleWidth then fits
     * everything on one line.
     */
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Only 1 is ever assigned here, so computeTitleWidth always honours maxLines when it lies
     * between 1 and Integer.MAX_VALUE - 1.
     */
    private int maxLinesState = 1;

    private static final int ORDERING_ALPHABETICAL = 0;
    private static final int ORDERING_FIFO = 1;
    /**
     * FIFO buckets names in a TreeMap keyed by width, so narrower names are tried first;
     * alphabetical uses a HashMap, whose iteration order follows hashing.
     */
    private int orderingPolicy = ORDERING_FIFO;

    /**
     * Name format waiting for a fetch, kept so onAttachedToWindow can schedule it when contacts
     * arrived while no worker existed; cleared once names are stored.
     */
    private MessageThreadStore.NameFormat pendingNameFormat;

    public ThreadUserInfoView(Context context) {
        super(context);

        initPlurals(context);
    }

    public ThreadUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlurals(context);
    }

    public ThreadUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlurals(context);
    }

    /**
     * Every constructor calls this because each "others" string is built through the injected
     * plural formatter.
     */
    private void initPlurals(Context context) {
        PluralFormatterProvider pluralFormatterProvider =
                ComponentInjector.get(context, PluralFormatterProvider.class);
        pluralsFormatter = pluralFormatterProvider.pluralFormatter();
    }

    // In case the title "Foo, Bar, & Baz" doesn't fit at all, this is
    // what we display instead.
    private String buildSummaryText() {
        getContext().getResources();
        // Hidden participants count too: three names with two hidden give "5 others", while a
        // single known name is shown alone whatever hiddenCount is.
        int totalCount = names.size() + hiddenCount;

        if (names.size() == 1) {
            return names.get(0);
        } else {
            return pluralsFormatter.format(R.string.choice_n_others, "N", Integer.toString(totalCount));
        }
    }

    /**
     * Appends names that fit within maxLines lines of fitOnLineWidth pixels, starting from the
     * width the caller already reserved; with formatNames, each name that isn't an email is first
     * reduced to its FIRST format. The caller passes an empty builder or one holding only " + ".
     */
    private FitResult appendFittingNames(
            StringBuilder builder, int startUsedWidth, int fitOnLineWidth, int maxLines,
            boolean formatNames) {
        Context context = getContext();
        Rect tempBounds = new Rect();
        Paint paint = getPaint();

        String ampersand = context.getString(R.string.and);
        int ampBounds = (int) paint.measureText(ampersand);
        int commaBounds = (int) paint.measureText(", ");
        int spaceBounds = (int) paint.measureText(" ");

        FitResult result = new FitResult();
        result.usedWidth = startUsedWidth;

        Map<Integer, List<String>> widthMap;
        if (orderingPolicy == ORDERING_ALPHABETICAL) {
            widthMap = new HashMap<Integer, List<String>>();
        } else {
            widthMap = new TreeMap<Integer, List<String>>();
        }

        List<String> namesToProcess;

        if (formatNames) {
            namesToProcess = new ArrayList<String>(names.size());
            for (String name : names) {
                // check if name is an email
                if (!EmailValidator.isValidEmail(name)) {
                    namesToProcess.add(MessageThreadStore.formatName(name, MessageThreadStore.NameFormat.FIRST));
                } else {
                    namesToProcess.add(name);
                }
            }
        } else {
            namesToProcess = names;
        }

        /*
         * Walk through once to grab the width of each piece, and store them
         * by width.
         */
        for (String str : namesToProcess) {
            paint.getTextBounds(str, 0, str.length(), tempBounds);
            // Right edge of the ink bounds (left bearing plus width) serves as the name's width;
            // names of equal width share one bucket.
            int strOffset = tempBounds.left + tempBounds.width();

            List<String> pieces = widthMap.get(strOffset);
            if (pieces == null) {
                pieces = new ArrayList<String>();
            }

            pieces.add(str);

            widthMap.put(tempBounds.left + tempBounds.width(), pieces);
        }

        /*
         * Single pass that appends as many entries as fit into the available
         * lines, adding to the used width each time; stops at the first one
         * that doesn't fit.
         */
        result.fittedCount = 0;
        int namesCount = namesToProcess.size();
        int currentLine = 1;
        fitLoop:
        for (Map.Entry<Integer, List<String>> widthMapEntry : widthMap.entrySet()) {
            int oneName = widthMapEntry.getKey();
            List<String> currentNames = widthMapEntry.getValue();

            for (String name : currentNames) {
                int valueToAdd = oneName;
                String nameWithPunctuation = name;

                // Punctuation depends on position: with three names the first gets ", ", the
                // second nothing and the third is prefixed with a space and the "and" string; a
                // lone name gets none.
                if (result.fittedCount != 0 && result.fittedCount == namesCount - 1) {
                    valueToAdd += spaceBounds + ampBounds;
                    nameWithPunctuation = " " + ampersand + name;
                } else if ((namesCount != 1) && (result.fittedCount != namesCount - 2)) {
                    valueToAdd += commaBounds;
                    nameWithPunctuation += ", ";
                }
                boolean fits = false;

                if ((result.usedWidth + valueToAdd) < (fitOnLineWidth * currentLine)) {
                    result.usedWidth += valueToAdd;
                    fits = true;
                } else if (currentLine < maxLines) {
                    result.usedWidth = (fitOnLineWidth * currentLine) + valueToAdd;
                    currentLine++;
                    fits = true;
                }

                // Leaves every bucket at the first name that misses, so no later name is tried
                // even if narrower.
                if (!fits) {
                    break fitLoop;
                } else {
                    builder.append(nameWithPunctuation);
                    result.fittedCount++;
                }
            }
        }

        // Drops the ", " left when the loop stopped before the final name; the length check covers
        // a one-character builder, where lastIndexOf returns -1 and so does length minus 2.
        if (builder.lastIndexOf(", ") == (builder.length() - 2) &&
                (builder.length() - 2) >= 0) {
            builder.setLength(builder.length() - 2);
        }

        return result;
    }

    /**
     * Updates the title text with as many names as fit into the available width and lines,
     * collapsing the rest into " + N others", and returns the width of the resulting text.
     */
    protected int computeTitleWidth(final int availableWidth, boolean requestLayoutIfChanged) {
        // Nothing to lay out until both lists exist, which is the case while a name fetch is
        // pending.
        if (names == null || contacts == null) {
            return 0;
        }

        getContext().getResources();

        if (availableWidth == 0) {
            return 0;
        }

        int cumulativeWidth = 0;
        Paint paint = getPaint();
        Rect tempBounds = new Rect();

        int lines = 1;
        // Without a finite positive maxLines, everything must fit on one line.
        if (maxLinesState == 1 && this.maxLines > 0 && this.maxLines < Integer.MAX_VALUE) {
            lines = this.maxLines;
        }

        // The count here is only used for width, as room reserved for the suffix; the shown count
        // is computed later.
        String suffix = " + " + pluralsFormatter.format(R.string.choice_n_others, "N", Integer.toString(names.size()));
        int suffixWidth = (int) paint.measureText(suffix);

        if (names.size() > 1) {
            cumulativeWidth += suffixWidth;
        }

        // The long cast matters because onMeasure passes Integer.MAX_VALUE for an unspecified
        // width, and times lines that would overflow int.
        if (cumulativeWidth > (long) availableWidth * lines) {
            LOG.warn("Too small to fit one name + ___ more, just show the name or number, " +
                     "setting to short strings. cumulative width: " + cumulativeWidth + " " +
                     "availableWidth: " + availableWidth * lines, null);
            String summary = buildSummaryText();
            setTextTitle(summary);
            if (requestLayoutIfChanged) {
                // Posted, so the layout request runs from the UI thread's queue after this call
                // returns rather than inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                        invalidate();
                    }
                });
            }

            paint.getTextBounds(summary, 0, summary.length(), tempBounds);
            return tempBounds.left + tempBounds.width();
        }

        String prefix = " + ";
        int prefixWidth = (int) paint.measureText(prefix);

        if (!startWithEnabled) {
            prefixWidth = 0;
        }

        // Suffix room is reserved up front when hidden participants make a suffix certain;
        // prefixWidth counts the leading " + " only when startWithEnabled.
        int startUsedWidth = hiddenCount > 0 ? prefixWidth + suffixWidth : prefixWidth;
        final StringBuilder builder = new StringBuilder();
        if (startWithEnabled) {
            builder.append(" + ");
        }

        // If the names as given don't all fit, the builder is reset and the pass rerun with
        // shortened names, whose result replaces the first.
        FitResult firstFitResult = appendFittingNames(builder, startUsedWidth, availableWidth, lines, false);
        if (firstFitResult.fittedCount < names.size()) {
            builder.setLength(0);
            if (startWithEnabled) {
                builder.append(" + ");
            }
            firstFitResult = appendFittingNames(builder, startUsedWidth, availableWidth, lines, true);
        }

        // Not even one name fits, so the summary is shown instead, with a leading " + " when there
        // are several names.
        if (firstFitResult.fittedCount == 0) {
            String summary = buildSummaryText();

            if (names.size() > 1) {
                summary = " + " + summary;
            }

            setTextTitle(summary);
            if (requestLayoutIfChanged) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                        invalidate();
                    }
                });
            }

            paint.getTextBounds(summary, 0, summary.length(), tempBounds);
            return tempBounds.left + tempBounds.width();
        } else if (firstFitResult.fittedCount != names.size()) {
            // You can't fit 'em all
            if (hiddenCount == 0) {
                // Without hidden participants the suffix wasn't reserved yet, so it is added and
                // the fit rerun; this pass may fit fewer names than the one before.
                startUsedWidth += suffixWidth;
            }

            builder.setLength(0);
            if (startWithEnabled) {
                builder.append(" + ");
            }
            FitResult secondFitResult = appendFittingNames(builder,
                    startUsedWidth, availableWidth, lines, true);
            // Names left out plus hidden ones: five names, two hidden and three fitted give "4
            // others".
            int needsCollapsing = names.size() + hiddenCount - secondFitResult.fittedCount;

            builder.append(" + ");
            builder.append(pluralsFormatter.format(R.string.choice_n_others, "N", Integer.toString(needsCollapsing)));
        } else {
            // Every name fits; a suffix appears only for hidden participants.
            if (hiddenCount > 0) {
                builder.append(" + ");
                builder.append(pluralsFormatter.format(R.string.choice_n_others, "N", Integer.toString(hiddenCount)));
            }
        }

        setTextTitle(builder.toString());
        if (requestLayoutIfChanged) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                    invalidate();
                }
            });
        }

        // The returned width is the right edge of the final title's ink bounds, the same measure
        // used for each name.
        String title = builder.toString();
        paint.getTextBounds(title, 0, title.length(), tempBounds);
        return tempBounds.left + tempBounds.width();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new worker is made on each attach and dropped on detach, so fetches only run while
        // attached.
        nameFetcher = new DebouncedWorker<MessageThreadStore.NameFormat>(150L, true) {
            @Override
            public void doWork(MessageThreadStore.NameFormat nameFormat) {
                try {
                    // Snapshot of the list, so the result can be matched against whatever contacts
                    // holds when it arrives.
                    final List<Participant> currentContacts = contacts;
                    MessageThreadStore threadManager = new MessageThreadStore();
                    final MessageThreadStore.NamesResult namesResult =
                            threadManager.fetchNames(currentContacts, nameFormat, false);
                    if (namesResult != null && currentContacts.equals(contacts)) {
                        // The fetch runs off the UI thread, so the results are stored and layout
                        // is requested through the view's handler.
                        ThreadUserInfoView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because contacts may have changed
                                // between the fetch finishing and this runnable running.
                                if (!currentContacts.equals(contacts)) {
                                    return;
                                }
                                names = namesResult.names;
                                hiddenCount = namesResult.hiddenCount;
                                pendingNameFormat = null;
                                // The layout pass reruns onMeasure, which builds the title from
                                // the fetched names.
                                requestLayout();
                                invalidate();
                            }
                        });
                    }
                } catch (Exception e) {
                    DebouncedWorker.LOGGER.error("Error fetching names for contacts", e);
                }
            }
        };
        // Contacts set while detached only recorded pendingNameFormat, so the fetch starts here.
        if (pendingNameFormat != null && contacts != null) {
            nameFetcher.schedule(pendingNameFormat);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (nameFetcher != null) {
            // Cancels any debounced fetch still waiting.
            nameFetcher.cancel();
            nameFetcher = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // An unspecified width mode imposes no limit.
        int widthLimit = ((widthMode == MeasureSpec.EXACTLY ||
                           widthMode == MeasureSpec.AT_MOST))
                          ? widthSize
                          : Integer.MAX_VALUE;

        if (widthLimit > 0) {
            // Runs before super.onMeasure so the text set here is what gets measured; false keeps
            // it from posting another layout from inside measure.
            int titleWidth = computeTitleWidth(widthLimit, false);
            if (titleWidth <= widthLimit) {
                if (widthMode != MeasureSpec.EXACTLY) {
                    // The wrapped width is computed, but the measure spec is passed on unchanged
                    int newWidth = titleWidth + getPaddingLeft() + getPaddingRight();
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each Contact is wrapped in a Participant and handed on with the FULL format; null clears
     * contacts and the text and cancels any fetch.
     */
    public void setContacts(List<Contact> contactList) {
        if (contactList == null) {
            contacts = null;
            if (nameFetcher != null) {
                nameFetcher.cancel();
            }

            setTextTitle(null);
            return;
        }

        ArrayList<Participant> newContacts = new ArrayList<>();

        for (Contact c : contactList) newContacts.add(new Participant(c));

        setMessageContacts(newContacts);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);

        maxLines = maxlines;
        // The new limit is applied when the requested layout reruns onMeasure.
        maxLinesState = 1;
        requestLayout();
        invalidate();
    }

    public void setMessageContacts(List<Participant> newContacts) {
        setMessageContacts(newContacts, MessageThreadStore.NameFormat.FULL);
    }

    /**
     * Accepts only the two ordering constants; before the first layout getWidth is 0, so the
     * immediate recompute returns without changing the text.
     */
    public void setOrderingPolicy(int newOrderingPolicy) {
        if (newOrderingPolicy == ORDERING_ALPHABETICAL ||
            newOrderingPolicy == ORDERING_FIFO) {
            orderingPolicy = newOrderingPolicy;
            computeTitleWidth(getWidth(), true);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Triggers no relayout; the leading " + " appears on the next measure.
     */
    public void setStartWithAndEnabled(boolean enabled) {
        startWithEnabled = enabled;
    }

    public void setTextTitle(CharSequence seq) {
        super.setText(seq);
    }

    public void setMessageContacts(
        List<Participant> newContacts,
        MessageThreadStore.NameFormat nameFormat) {

        // Null or empty clears the view; names stay as they were but are unused, since
        // computeTitleWidth needs contacts.
        if (newContacts == null || newContacts.isEmpty()) {
            contacts = null;
            setTextTitle(null);
            return;
        }

        // Copied, so later changes to the caller's list don't affect the next comparison.
        List<Participant> currentContacts = new ArrayList<>(newContacts);
        // An equal list leaves everything as it was, even when nameFormat differs.
        boolean changed = !currentContacts.equals(contacts);
        contacts = currentContacts;
        if (changed) {
            ArrayList<String> newNames = new ArrayList<>();
            String realName;
            boolean noNamesSet = false;

            for (Participant m : contacts) {
                realName = m.contact.getName();
                String unknownUserName = getResources().getString(R.string.unknown_evernote_user);
                // Participants shown as the unknown-user string are skipped and so end up in
                // hiddenCount.
                if (unknownUserName.equals(realName)) {
                    continue;
                }
                newNames.add(realName);
                // A null or empty name means names must be fetched, so the scan stops there.
                if (TextUtils.isEmpty(realName)) {
                    noNamesSet = true;
                    break;
                }
            }

            if (!noNamesSet) { // If we have all the names then cache them
                pendingNameFormat = null;
                names = newNames;
                // Four contacts with one unknown user give three names and hiddenCount 1.
                hiddenCount = contacts.size() - names.size();
                computeTitleWidth(getWidth(), true);
            } else {
                // If noNamesSet then we don't have at least one of the names in the message
                // so we've got to do this on a thread
                names = null;
                pendingNameFormat = nameFormat;
                // Without a worker, the fetch waits for onAttachedToWindow.
                if (nameFetcher != null) {
                    nameFetcher.schedule(nameFormat);
                }
            }
        }
    }
}
