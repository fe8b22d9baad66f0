/*
 * Kotlin one-argument function that passes the received Integer to AlbumActivity.selectFolder and
 * returns Unit.
 */
package com.obnevio.album.ui;

final class IntegerCallback implements kotlin.jvm.functions.Function1<Integer, kotlin.Unit> {

    final AlbumActivity activity;

    IntegerCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(Integer object) {
        AlbumActivity.selectFolder(activity, object);
        return kotlin.Unit.INSTANCE;
    }

}
