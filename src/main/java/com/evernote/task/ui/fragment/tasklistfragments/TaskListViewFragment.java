/*
 * Picks a list with cancel and commit buttons, where fixed-list rows and task-list rows share one
 * selection. A tap in either binder pushes the guid into the other binder and redraws, so only one
 * row shows as selected. Items come from the view presenter. Deleting the selected list moves the
 * selection to the Today fixed list instead of clearing it, and each resume logs a page-switch
 * event.
 */
package com.evernote.task.ui.fragment.tasklistfragments;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.task.model.FixedTaskList;
import com.evernote.task.model.Task2;
import com.evernote.task.paywall.PaywallManager;
import com.evernote.task.ui.binder.TaskBinder;
import com.evernote.task.ui.binder.TaskListBinder;
import com.evernote.task.ui.binder.TaskListTitleBinder;
import com.evernote.task.ui.TaskItemClickListener;
import com.evernote.task.ui.contract.TaskListView;
import com.evernote.task.ui.presenter.tasklist.ViewTaskListPresenter;
import com.obnevio.verse.R;

public class TaskListViewFragment extends BaseTaskListFragment {

    private TaskListBinder listBinder;
    private TaskBinder taskBinder;

    @Override
    public ViewTaskListPresenter createPresenter(TaskListView view) {
        return new ViewTaskListPresenter(view);
    }

    @Override
    public void initListBinders() {
        listBinder = new TaskListBinder(selectedListGuid, (guid, title) -> {
            // taskBinder is assigned later in this method, but this lambda runs only on a tap,
            // after initListBinders has returned, so it is set by then.
            taskBinder.setSelectedGuid(guid);
            // Redraws so the row that was selected before loses its highlight.
            adapter.notifyDataSetChanged();
            selectedListGuid = guid;
            selectedListTitle = title;
        });
        adapter.register(FixedTaskList.class, listBinder);
        adapter.register(String.class, new TaskListTitleBinder(new TaskListTitleBinder.AddListListener() {
            @Override
            public void onAddClick() {
                PaywallManager.getInstance().checkListLimit(
                        getContext(),
                        new PaywallManager.PaywallCallback() {
                            @Override
                            public void onResult(boolean blocked) {
                                if (!blocked) {
                                    createTaskList(null, null, true);
                                }
                            }
                        });
            }
        }));
        taskBinder = new TaskBinder(selectedListGuid, true, new TaskItemClickListener() {
            @Override
            public void onListSelected(String taskGuid, String title) {
                // Clears any highlight on the fixed-list side by handing it the guid of the tapped
                // task list.
                listBinder.setSelectedGuid(taskGuid);
                adapter.notifyDataSetChanged();
                selectedListGuid = taskGuid;
                selectedListTitle = title;
            }

            @Override
            public void onEditList(String guid, String title) {
                createTaskList(guid, title, true);
            }

            @Override
            public void onDeleteList(String guid, String title) {
                showDeleteConfirmDialog(guid);
            }
        });
        adapter.register(Task2.class, taskBinder);

        // presenter is typed as the raw base presenter, so a cast is needed to reach
        // getViewListItems.
        adapter.setItems(((ViewTaskListPresenter) presenter).getViewListItems());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        root.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            resultCanceled = true;
            finishActivity();
        });
        // Clearing resultCanceled before finishing makes getResultCode return RESULT_OK for the
        // pending selection.
        root.findViewById(R.id.btn_commit).setOnClickListener(view -> {
            resultCanceled = false;
            finishFragment();
        });
    }

    @Override
    public void onListRemoved(String listGuid) {
        // Acts only after the binders exist and only for a non-empty guid equal to the selection.
        // For example, deleting the selected list moves both binders and the fields to Today,
        // while deleting any other list changes nothing.
        if (listBinder != null && adapter != null && !TextUtils.isEmpty(listGuid) && TextUtils.equals(listGuid, selectedListGuid)) {
            listBinder.setSelectedGuid(FixedTaskList.TODAY.guid);
            adapter.notifyDataSetChanged();
            selectedListGuid = FixedTaskList.TODAY.guid;
            // TODAY.title is a string resource id, resolved here into the display title.
            selectedListTitle = getString(FixedTaskList.TODAY.title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, not only on first display.
        EventTracker2.trackEvent("task", "page_switch", "page_switch", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works like cancel and is consumed; other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            resultCanceled = true;
            finishActivity();
            return true;
        }
        return false;

    }
}
