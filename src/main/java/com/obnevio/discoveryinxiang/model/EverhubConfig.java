/*
 * Discovery settings with the options for interest tags; both counts default to 6 unless a value
 * is assigned.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class EverhubConfig {
    public List<String> tagOfInterestOption;
    public int cardHolderInterval = 6;
    public int stickNoteSize = 6;
}
