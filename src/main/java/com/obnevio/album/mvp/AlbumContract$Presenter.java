/*
 * Presenter type that adds nothing beyond the lifecycle-owning base presenter.
 */
package com.obnevio.album.mvp;

public interface AlbumContract$Presenter extends AlbumBasePresenter {
}
