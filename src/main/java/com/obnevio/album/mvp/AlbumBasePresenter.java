/*
 * Base presenter type: every implementor must also expose an Android lifecycle.
 */
package com.obnevio.album.mvp;

import androidx.lifecycle.LifecycleOwner;

public interface AlbumBasePresenter extends LifecycleOwner {
}
