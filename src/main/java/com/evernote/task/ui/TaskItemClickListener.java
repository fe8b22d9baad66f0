package com.evernote.task.ui;

/**
 * Taps on task list entries. Each screen overrides the calls its entries make.
 */
public interface TaskItemClickListener {
    /** A list was opened. */
    default void onTaskListClicked(String taskListGuid, String taskListTitle) {
    }

    /** A long press on a list of the user's own: edit it. */
    default void showTaskListMenu(String taskListGuid, String taskListTitle) {
    }

    /** A list's delete was asked for. */
    default void onTaskListOpened(String taskListGuid, String taskListTitle) {
    }

    default void onListSelected(String listGuid, String title) {
    }

    default void onEditList(String guid, String title) {
    }

    default void onDeleteList(String guid, String title) {
    }
}
