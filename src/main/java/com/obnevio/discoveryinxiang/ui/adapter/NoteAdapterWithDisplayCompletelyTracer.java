/*
 * Base adapter that reports note rows to a NoteExposureListener as they are seen. trackExposure
 * either reports a row at once or, in deferred mode, adds it to a pending set and then reports
 * every pending row that the layout manager shows completely, removing each one as it is reported.
 * Subclasses supply getFeedItem to map positions to notes and getTrackedViewType to choose which
 * row type counts, and read displayCompleted to decide when to stop immediate reporting.
 */
package com.obnevio.discoveryinxiang.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class NoteAdapterWithDisplayCompletelyTracer extends RecyclerView.Adapter {
    protected static final Logger2 LOG = Logger2.getLogger(NoteAdapterWithDisplayCompletelyTracer.class);

    /**
     * Set to true only by markDisplayCompleted in this class.
     */
    protected boolean displayCompleted;
    private NoteExposureListener listener;
    private LinearLayoutManager layoutManager;
    private int trackedViewType = -1;
    /**
     * A set, so a position queued twice is held once and reported once.
     */
    private Set<Integer> pendingPositions = new HashSet<>();

    public NoteAdapterWithDisplayCompletelyTracer(LinearLayoutManager layoutManager, NoteExposureListener listener) {
        // Called from the constructor, so subclasses must return a value that needs none of their
        // own fields.
        this.trackedViewType = getTrackedViewType();
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    public void markDisplayCompleted() {
        this.displayCompleted = true;
    }

    protected abstract int getTrackedViewType();

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    protected abstract NoteFeedsItem getFeedItem(int position);

    public void trackExposure(int position, boolean immediate) {
        LOG.log("------------start 追踪everhub浏览埋点----------------", null);
        LOG.log("追踪everhub浏览埋点:  浏览到了第 " + position + "  个", null);
        // Negative positions, positions without a note, a missing layout manager and rows of
        // another view type are all dropped without a report.
        if (position < 0) {
            return ;
        }
        NoteFeedsItem feedsItem = getFeedItem(position);
        if (feedsItem == null) {
            return;
        }
        if (this.layoutManager == null) {
            return;
        }

        if (this.trackedViewType == this.getItemViewType(position)) {
            if (immediate) {
                LOG.log((Object) ("追踪everhub浏览埋点: " + position + "  打上埋点  --->   " + feedsItem.title), null);
                if (listener != null) {
                    listener.onNoteExposed(feedsItem);
                }
            } else {
                LOG.log("追踪everhub浏览埋点: 第 " + position + "  个，可添加", null);
                // Remember the position and report it once it is completely visible
                this.pendingPositions.add(position);

                int firstPosition = this.layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = this.layoutManager.findLastCompletelyVisibleItemPosition();
                // The layout manager returns -1 when no row is completely visible; then, and also
                // when only row 0 is, pending positions wait for a later call.
                if (lastCompletelyVisibleItemPosition <= 0) {
                    return;
                }
                LOG.log((Object) ("追踪everhub浏览埋点:   顶部 --- " + firstPosition + "  底部 --- " + lastCompletelyVisibleItemPosition), null);


                Iterator<Integer> iterator = this.pendingPositions.iterator();
                while(iterator.hasNext()) {
                    int pos = iterator.next();
                    // For example, pending {3, 7} with rows 2 to 5 fully visible reports 3 and
                    // removes it, while 7 stays pending.
                    if (firstPosition <= pos && pos <= lastCompletelyVisibleItemPosition) {
                        LOG.log((Object) ("追踪everhub浏览埋点: " + pos + "  打上埋点！！！！！！！  --->   " + getFeedItem(pos)), null);
                        if (listener != null) {
                            listener.onNoteExposed(getFeedItem(pos));
                        }
                        iterator.remove();
                    }
                }
                LOG.log((Object) ("---------------追踪everhub浏览埋点 end-------------"), null);
            }
        }
    }
}
