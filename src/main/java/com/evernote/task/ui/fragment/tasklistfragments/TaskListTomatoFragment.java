/*
 * Picks a list in one tap: choosing a fixed-list row or a task-list row stores the selection and
 * finishes at once through finishWithResult with an OK result, so the layout has only a cancel
 * button. FixedTaskList rows use a TaskListBinder in tomato mode, String rows use a title binder
 * with an add button behind a paywall check, and Task2 rows use a TaskBinder. Editing, deleting
 * and the list-removal hook do nothing here. Rows come from the tomato presenter's item list.
 */
package com.evernote.task.ui.fragment.tasklistfragments;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evernote.task.model.FixedTaskList;
import com.evernote.task.model.Task2;
import com.evernote.task.paywall.PaywallManager;
import com.evernote.task.ui.binder.TaskBinder;
import com.evernote.task.ui.binder.TaskListBinder;
import com.evernote.task.ui.binder.TaskListTitleBinder;
import com.evernote.task.ui.TaskItemClickListener;
import com.evernote.task.ui.contract.TaskListView;
import com.evernote.task.ui.presenter.tasklist.TomatoTaskListPresenter;
import com.obnevio.verse.R;

public class TaskListTomatoFragment extends BaseTaskListFragment {

    private TaskListBinder listBinder;
    private TaskBinder taskBinder;

    @Override
    public TomatoTaskListPresenter createPresenter(TaskListView view) {
        return new TomatoTaskListPresenter(view);
    }

    @Override
    public void initListBinders() {
        // Inside a lambda, this is the fragment, so it can be passed straight to finishWithResult.
        listBinder = new TaskListBinder(selectedListGuid, (listGuid, title) -> {
            selectedListGuid = listGuid;
            selectedListTitle = title;
            finishWithResult(this);
        });
        listBinder.setTomatoMode(true);
        adapter.register(FixedTaskList.class, listBinder);

        // The list creator opens only when the paywall check reports that adding is not blocked.
        adapter.register(String.class, new TaskListTitleBinder(false, new TaskListTitleBinder.AddListListener() {
            @Override
            public void onAddClick() {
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
        // Unlike the other pickers, this TaskBinder gets no starting guid.
        taskBinder = new TaskBinder(true, new TaskItemClickListener() {
            @Override
            public void onListSelected(String listGuid, String title) {
                selectedListGuid = listGuid;
                selectedListTitle = title;
                // An anonymous class rebinds this, so the outer fragment has to be named
                // explicitly.
                finishWithResult(TaskListTomatoFragment.this);
            }

            @Override
            public void onEditList(String guid, String title) {

            }

            @Override
            public void onDeleteList(String guid, String title) {

            }
        });
        adapter.register(Task2.class, taskBinder);

        // presenter is typed as the raw base presenter, so a cast is needed to reach
        // getTomatoListItems.
        adapter.setItems(((TomatoTaskListPresenter) presenter).getTomatoListItems());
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
    }

    /**
     * The flag is cleared before finishing so that getResultCode reports RESULT_OK when the host
     * reads the result.
     */
    static void finishWithResult(TaskListTomatoFragment fragment) {
        fragment.resultCanceled = false;
        fragment.finishFragment();
    }

    @Override
    public void onListRemoved(String listGuid) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works like cancel; returning true consumes the key, and other keys pass through
        // with false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            resultCanceled = true;
            finishActivity();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_list_tomato_layout;
    }

}
