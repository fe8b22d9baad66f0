/*
 * Top-level feed response holding banners, notes, card groups, a paging cursor and a common
 * response, with flags for more notes and more card groups.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NoteFeedsModel {
    public List<NoteFeedsBannerInfo> banner;
    public boolean hasMoreNote;
    public List<NoteFeedsItem> blogNote;
    public boolean hasMoreCardHolder;
    public List<CardGroupInfo> cardHolder;
    public NotePagination notePagination;
    public CommonResponse commonResponse;
}
