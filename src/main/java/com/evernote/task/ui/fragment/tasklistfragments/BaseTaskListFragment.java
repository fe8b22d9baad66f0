/*
 * Lets the user pick a task list, keeps the chosen list's guid and title, and reports them to the
 * host as a result code and intent. The presenter is created in onAttach, so it exists before
 * onCreateView runs. onCreateView reads the starting selection from the arguments, lets subclasses
 * adjust it, binds views and registers row binders, and only then asks the presenter to load data.
 * Subclasses provide the presenter, the binders and the buttons that set resultCanceled before
 * finishing. A finished sync reloads the rows through the presenter.
 */
package com.evernote.task.ui.fragment.tasklistfragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.task.ui.contract.BaseTaskListPresenter;
import com.evernote.task.ui.contract.TaskListView;
import com.evernote.task.ui.fragment.BaseRefreshFragment;
import com.evernote.task.ui.widget.TaskListCreator;
import com.evernote.task.ui.tracking.TaskActionLogger;
import com.evernote.util.DialogBuilders;
import account.KeyboardUtils;
import com.evernote.util.StringUtils2;
import com.obnevio.verse.R;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseTaskListFragment<T extends BaseTaskListPresenter> extends BaseRefreshFragment implements
        TaskListCreator.TaskListResultProvider, TaskListView {
    /**
     * Set in onAttach and null before the fragment is attached, which is why the reload paths
     * check it.
     */
    protected T presenter;
    protected RecyclerView recyclerView;
    protected MultiTypeAdapter adapter;
    protected TaskActionLogger eventLogger = new TaskActionLogger();

    /**
     * An empty string means no list is selected; onCreateView can replace it with null when the
     * arguments lack the key, because Bundle.getString returns null for a missing key.
     */
    protected String selectedListGuid;
    protected String selectedListTitle;
    // true when the screen is left without committing the selection
    protected boolean resultCanceled = true;

    public BaseTaskListFragment() {
        super();
        adapter = new MultiTypeAdapter();
        selectedListGuid = "";
        selectedListTitle = "";
    }

    @Override
    public void onSyncTaskComplete(String guid, String title, boolean isCanceled) {
        // Only the title is refreshed, and only when the synced list is the current selection, so
        // the result intent carries the newest title while the guid stays the same.
        if (StringUtils2.isEqual(guid, selectedListGuid)) {
            selectedListTitle = title;
        }
        // Announces the finished sync app-wide with the "sync_task_complete" action, then reloads
        // this screen's rows.
        Evernote.getAppContext().sendBroadcast(new Intent("sync_task_complete"));
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public int getResultCode() {
        // Because resultCanceled starts true, the result is RESULT_CANCELED unless a commit path
        // clears the flag first, which gives RESULT_OK.
        return resultCanceled ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
    }

    @Override
    public Intent getResultIntent() {
        // Uses the same two keys that onCreateView reads from the arguments, so a selection goes
        // in and comes out under one pair of names.
        Intent i = new Intent();
        i.putExtra("selected_task_list_guid_extra", selectedListGuid);
        i.putExtra("selected_task_list_title_extra", selectedListTitle);
        return i;
    }

    @Override
    public void syncCompleteRefresh(boolean showToast) {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.task_list_change_layout;
    }

    public void bindViews(View root) {
        recyclerView = root.findViewById(R.id.rv_task_list);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows nothing when the fragment has no activity. On OK, the onListRemoved hook runs before
     * the presenter deletes the list, so subclasses can reset the selection first.
     */
    public void showDeleteConfirmDialog(String listGuid) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = DialogBuilders.newBuilder(getActivity());
            builder.setTitle(getString(R.string.task_list_delete_dialog_title));
            builder.setMessage(getString(R.string.task_list_delete_dialog_message));
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                onListRemoved(listGuid);
                presenter.deleteList(listGuid);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                dialog.cancel();
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * logEvent is a boxed Boolean, so passing null throws on unboxing. Subclasses pass a null guid
     * and title to create a list, or an existing list's guid and title to edit it.
     */
    public void createTaskList(String listGuid, String title, Boolean logEvent) {
        if (logEvent) {
            EventTracker2.trackEvent("task", "task_guid", "list_creates", null);
        }
        new TaskListCreator(getActivity(), this, listGuid, title).show();
    }

    /**
     * Called just before the presenter deletes a list; by default it leaves the selection alone.
     */
    protected void onListRemoved(String listGuid) {

    }

    /**
     * Runs only when arguments exist, after the selection fields have been read from them.
     */
    protected void onLoadArguments() {
        // Subclass can extend functionality
    }

    public abstract T createPresenter(TaskListView view);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creating the presenter here means it is ready before onCreateView calls loadData.
        this.presenter = createPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container passed in is not used.
        View root = View.inflate(getContext(), getLayoutId(), null);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            selectedListGuid = arguments.getString("selected_task_list_guid_extra");
            selectedListTitle = arguments.getString("selected_task_list_title_extra");
            onLoadArguments();
        }

        // Order matters: bindViews sets recyclerView, which initListBinders needs for its layout
        // manager and adapter, and loadData comes last so every binder is registered before rows
        // arrive.
        bindViews(root);
        initListBinders();

        if (this.presenter != null) {
            this.presenter.loadData();
        }

        return root;
    }

    /**
     * Must register a binder for each item class the presenter supplies and attach the adapter to
     * recyclerView, which bindViews has already set.
     */
    public abstract void initListBinders();

}
