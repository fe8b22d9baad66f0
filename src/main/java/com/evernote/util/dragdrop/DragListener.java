package com.evernote.util.dragdrop;

import java.util.List;

/** Receives what was dropped on a view registered with {@link DragDropHelper}. */
public interface DragListener {
    boolean onDropEvent(List<DragDropHelper.DragItem> dragItems);
}
