/*
 * A paging cursor made of a break marker string and a page size.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class NotePagination {

    public String pageBreak;
    public int pageSize;
}
