/*
 * Sets a drag listener on a view that takes a drag only when its clip description has one of the
 * given MIME types, then turns the dropped clip into DragItems for the DragListener. The
 * listener's answer becomes the drop's result, and no state is kept between drags.
 */
package com.evernote.util.dragdrop;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Lets a view accept drops of the given MIME types and hands the dropped items to a listener. */
public final class DragDropHelper {

    /** One dropped item: its MIME type, its label or text, and its URI if it has one. */
    public static final class DragItem {
        public final String name;
        public final CharSequence label;
        public final Uri uri;

        public DragItem(String name, CharSequence label, Uri uri) {
            this.name = name;
            this.label = label;
            this.uri = uri;
        }

        @Override
        public String toString() {
            return "DragItem{" + name + ", " + label + ", " + uri + "}";
        }
    }

    private DragDropHelper() {
    }

    public static void register(View view, final DragListener listener, final String[] mimeTypes) {
        if (view == null) {
            return;
        }
        // A view holds one drag listener, so registering again replaces the earlier one.
        view.setOnDragListener((v, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Returning false here means the view gets no further events of this drag, the
                    // drop included.
                    return accepts(event.getClipDescription(), mimeTypes);
                case DragEvent.ACTION_DROP:
                    return listener.onDropEvent(items(event));
                default:
                    return true;
            }
        });
    }

    private static boolean accepts(ClipDescription description, String[] mimeTypes) {
        if (description == null) {
            return false;
        }
        // An empty mimeTypes array accepts nothing.
        for (String mime : mimeTypes) {
            if (description.hasMimeType(mime)) {
                return true;
            }
        }
        return false;
    }

    private static List<DragItem> items(DragEvent event) {
        List<DragItem> items = new ArrayList<>();
        ClipData clip = event.getClipData();
        if (clip == null) {
            return items;
        }
        ClipDescription description = clip.getDescription();
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);
            // Items pair with the description's types by index, and past the last type that one is
            // reused: three items with types A and B get A, B, B.
            String mime = description != null && description.getMimeTypeCount() > 0
                    ? description.getMimeType(Math.min(i, description.getMimeTypeCount() - 1)) : null;
            // The item's text wins; otherwise the clip's shared label is used, so items without
            // text all carry that label.
            CharSequence label = item.getText() != null ? item.getText()
                    : description != null ? description.getLabel() : null;
            items.add(new DragItem(mime, label, item.getUri()));
        }
        return items;
    }
}
