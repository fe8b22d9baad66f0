// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the page control's contract that ENInkControl and ENInkHuaWeiControl implement. The two controls
// answer it under different names, so every member has a plain default (nothing happens, neutral
// answers).
package com.evernote.eninkcontrol;

import android.view.View;

import com.evernote.eninkcontrol.core.ControlPresenter;
import com.evernote.eninkcontrol.core.DataModel;
import com.evernote.eninkcontrol.core.InkState;
import com.evernote.eninkcontrol.model.InkListener;
import com.evernote.eninkcontrol.model.InkStroke;
import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.pageview.PageSizeCallback;

import java.util.Collections;
import java.util.List;

public interface ENInkPage {

    enum GestureType {
        Pan,
        ZoomIn,
        ZoomOut
    }

    enum PageEvent {
    }

    default void addListener(ENInkPage page) {
    }

    default void addPageItem(InkListener item) {
    }

    default void attachControl(ENInkPage control) {
    }

    default void close(ENInkPage control, long elapsedTime, String externalDirPath, ControlListener.EndReason endReason) {
    }

    default List<InkStroke> collectPages(boolean cancel) {
        return getPages(cancel);
    }

    default void fadeInNav() {
    }

    default void fadeOutNav() {
    }

    default void flush() {
    }

    default void forwardEvent(ENInkPage page, long elapsedTime, String path, ControlListener.EndReason endReason) {
    }

    default ControlPresenter getController() {
        return null;
    }

    default DataModel getDataModel() {
        return null;
    }

    default ControlPresenter getInkManager() {
        return getController();
    }

    default InkState getInkState() {
        return getNavigator();
    }

    default DataModel getLayoutState() {
        return getDataModel();
    }

    default InkState getNavigator() {
        return null;
    }

    default PageController getPageController() {
        return null;
    }

    default List<InkStroke> getPages(boolean cancel) {
        return Collections.emptyList();
    }

    default PUSizeF getPortraitPageSize() {
        return null;
    }

    default int getScrollOffset(int[] extents) {
        if (extents != null) {
            extents[0] = 0;
            extents[1] = 0;
        }
        return 0;
    }

    default int getScrollOffsets(int[] extents) {
        return getScrollOffset(extents);
    }

    default boolean handleScroll(int ofs, int oldSel, int newSel, int actualOfs, int minOfs, int maxOfs) {
        return onScroll(ofs, oldSel, newSel, actualOfs, minOfs, maxOfs);
    }

    default boolean hitTestNav(int x, int y, boolean click) {
        return false;
    }

    default boolean isBusy() {
        return false;
    }

    default boolean isPageLocked() {
        return false;
    }

    default boolean isScrollable(int direction) {
        return false;
    }

    default boolean isTestMode() {
        return isTestRenderingMode();
    }

    default boolean isTestRenderingMode() {
        return false;
    }

    default void onCloseDone() {
    }

    default boolean onFlingBy(int delta) {
        return false;
    }

    default void onHostStop() {
    }

    default void onLayoutChanged() {
    }

    default void onNavButtonClicked(View view, Runnable callback) {
    }

    default void onPageAdded() {
    }

    default void onPageChanged(InkListener page) {
    }

    default void onPageEvent(PageEvent event) {
    }

    default boolean onPageTap(int x, int y, boolean longTap) {
        return false;
    }

    default void onPagesLoaded(List<InkListener> pages) {
    }

    default void onPagesLoading() {
    }

    default void onPagesReset() {
    }

    default boolean onScroll(int ofs, int oldSel, int newSel, int actualOfs, int minOfs, int maxOfs) {
        return false;
    }

    default void onScrollStart(int ofs) {
    }

    default void postOnView(View view, Runnable runnable) {
    }

    default void refreshNav() {
    }

    default void reportError(ControlException e) {
    }

    default int scrollPages(int direction, boolean complete) {
        return 0;
    }

    default void setPageItems(List<InkListener> pages) {
    }

    default boolean setPageSizeAndNotify(int width, int height, PageSizeCallback callback, boolean force) {
        return false;
    }

    default void trackGestureMode(GestureType gestureType) {
    }

    default void trackShapeReco(int shape) {
    }
}
