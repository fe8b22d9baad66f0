/*
 * Picks a list with explicit cancel and commit buttons: tapping a row only changes the pending
 * selection, and commit returns it. Task2 rows use a TaskBinder, and String rows use a title
 * binder whose add button opens the list creator after a paywall check. Incoming arguments that
 * name a fixed list other than the inbox, and deletion of the selected list, both reset the
 * selection to empty.
 */
package com.evernote.task.ui.fragment.tasklistfragments;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evernote.task.model.FixedTaskList;
import com.evernote.task.model.Task2;
import com.evernote.task.paywall.PaywallManager;
import com.evernote.task.ui.binder.TaskBinder;
import com.evernote.task.ui.binder.TaskListTitleBinder;
import com.evernote.task.ui.TaskItemClickListener;
import com.evernote.task.ui.contract.TaskListView;
import com.evernote.task.ui.presenter.tasklist.DefaultTaskListPresenter;
import com.obnevio.verse.R;

public class TaskListFragment extends BaseTaskListFragment {

    @Override
    public DefaultTaskListPresenter createPresenter(TaskListView view) {
        return new DefaultTaskListPresenter(view);
    }

    @Override
    public void initListBinders() {
        // The binder gets the starting guid; a later tap redraws the rows and stores the new guid
        // and title, but nothing is returned until commit.
        adapter.register(Task2.class, new TaskBinder(selectedListGuid, false, new TaskItemClickListener() {
            @Override
            public void onListSelected(String listGuid, String title) {
                adapter.notifyDataSetChanged();
                selectedListGuid = listGuid;
                selectedListTitle = title;
            }

            @Override
            public void onEditList(String guid, String title) {
                // Passes true, so editing a list is tracked as a list-create event.
                createTaskList(guid, title, true);
            }

            @Override
            public void onDeleteList(String guid, String title) {
                showDeleteConfirmDialog(guid);
            }
        }));

        adapter.register(String.class, new TaskListTitleBinder(new TaskListTitleBinder.AddListListener() {
            @Override
            public void onAddClick() {
                // A new list can be added only when the paywall list-limit check does not block
                // it. The creator then opens with a null guid and title.
                PaywallManager.getInstance().checkListLimit(
                        getContext(), new PaywallManager.PaywallCallback() {
                            @Override
                            public void onResult(boolean blocked) {
                                if (!blocked) {
                                    createTaskList(null, null, true);
                                }
                            }
                        });
            }
        }));

        // The class extends the raw base type, so presenter is typed as BaseTaskListPresenter and
        // needs a cast to reach getListItems.
        adapter.setItems(((DefaultTaskListPresenter) presenter).getListItems());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        // Cancel finishes the activity with resultCanceled still true. Commit clears the flag
        // before finishing the fragment, so getResultCode then gives RESULT_OK.
        root.findViewById(R.id.btn_cancel).setOnClickListener(
                view -> {
                    resultCanceled = true;
                    finishActivity();
                });
        root.findViewById(R.id.btn_commit).setOnClickListener(
                view -> {
                    resultCanceled = false;
                    finishFragment();
                });
    }

    @Override
    protected void onLoadArguments() {
        // Fixed lists other than the inbox fall back to the empty selection
        if (FixedTaskList.getFixedListGuidExcludeInbox().contains(selectedListGuid)) {
            selectedListGuid = "";
            selectedListTitle = "";
        }
    }

    @Override
    protected void onListRemoved(String listGuid) {
        // Deleting the selected list falls back to the empty selection.
        if (TextUtils.equals(listGuid, selectedListGuid)) {
            selectedListGuid = "";
            selectedListTitle = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works like cancel, and returning true consumes it; any other key returns false so
        // it is not handled here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            resultCanceled = true;
            finishActivity();
            return true;
        }
        return false;
    }
}
