/*
 * A note category with its names, images and a page of notes, plus a flag for whether more notes
 * exist.
 */
package com.obnevio.discoveryinxiang.model;

import java.util.List;

public class NoteAggregationModel {
    public int categoryId;
    public String categoryName;
    public String categoryComment;
    public String imgUrlMobile;
    public String imgUrlPc;
    public boolean hasMoreNote;
    public List<NoteFeedsItem> categoryNoteSnapshotReply;
}
