/*
 * Base fragment for a pull-to-refresh list whose rows are the header items followed by the content
 * items, shown through one MultiTypeAdapter over a combined display list. Subclasses fill
 * contentItems in loadItems and loadOnResume. reloadContent, showEmptyState and showErrorState set
 * the mode field and call loadItems. updateViewState rebuilds the display list for a given mode
 * and switches between the list, the empty-state view and the error views. onCreateView must run
 * before those branches because it finds the views, and it casts this to
 * CooperationSpaceListFragment, so the fragment must be of that type.
 */
package com.evernote.ui.cooperation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.PullToRefreshSupport;
import com.evernote.ui.cooperation.itemview.ItemViewHelper;
import com.evernote.ui.cooperation.model.HeaderItem;
import com.obnevio.verse.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class RefreshableListFragment extends EvernoteFragment implements PullToRefreshSupport,
        ItemViewHelper.ItemActionListener {

    /**
     * Created in the constructor so it exists before onCreateView calls bindAdapter and sets its
     * items.
     */
    MultiTypeAdapter adapter;

    /**
     * Rows handed to the adapter, rebuilt in updateViewState as all headerItems followed by all
     * contentItems; with one header and three content items, the header is position 0 and content
     * fills positions 1 to 3.
     */
    private Items displayItems = new Items();
    private Items headerItems = new Items();
    public Items contentItems = new Items();

    /**
     * Set in onCreateView; the stub is inflated at most once, after which emptyStateView is
     * non-null and only its visibility changes.
     */
    private ViewStub emptyStateStub;
    private View emptyStateView;
    private Group errorGroup;

    public RecyclerView spaceList;
    // Current list state: 0, 1 or 2, as set by reloadContent, showEmptyState and showErrorState
    protected int mode = 0;

    public RefreshableListFragment() {
        adapter = new MultiTypeAdapter();
    }

    @Override
    public void addReceiverActions(@NonNull IntentFilter intentFilter) {
        // Registers the sync error action so that onBroadcastReceived can show its message.
        intentFilter.addAction("com.obnevio.action.SYNC_ERROR");
    }

    @Override
    public void reloadContent() {
        // The mode is set before loadItems so the new value is already in place while items load.
        mode = 0;
        loadItems(contentItems);
    }

    public Items getHeaderItems() {
        return headerItems;
    }

    protected abstract void bindAdapter(@NonNull MultiTypeAdapter adapter);

    protected abstract void loadItems(@NonNull final Items contentItems);

    protected abstract void loadOnResume(@NonNull final Items contentItems);

    /**
     * Reads the mode parameter, not the field; any value other than 0 or 1, including 2, only
     * refreshes the rows and leaves view visibility as it was.
     */
    protected void updateViewState(int mode) {
        displayItems.clear();
        displayItems.addAll(headerItems);
        displayItems.addAll(contentItems);
        adapter.notifyDataSetChanged();
        switch (mode) {
            case 1:
                // Hide the error views and show either the list or the empty state
                errorGroup.setVisibility(View.GONE);
                if (contentItems.isEmpty()) {
                    // A ViewStub can be inflated only once, so the inflated view is kept and later
                    // shown again by visibility alone.
                    if (emptyStateView == null) {
                        if (emptyStateStub != null) {
                            emptyStateStub.setLayoutResource(R.layout.cooperation_space_empty_state);
                            emptyStateView = emptyStateStub.inflate();
                            // Throws ClassCastException if this fragment is not a
                            // CooperationSpaceListFragment.
                            CooperationSpaceListFragment cooperationSpaceListFragment = (CooperationSpaceListFragment) this;
                            if (cooperationSpaceListFragment.getRootView() != null) {
                                TextView createSpace = (TextView) cooperationSpaceListFragment.getRootView().findViewById(R.id
                                        .create_cooperate_space_btn);
                                if (createSpace != null) {
                                    // Attached only on the first inflation; later empty states
                                    // reuse the same view and its listener.
                                    createSpace.setOnClickListener(new CreateSpaceClickListener(cooperationSpaceListFragment));
                                }
                            }
                        }
                    } else {
                        emptyStateView.setVisibility(View.VISIBLE);
                    }
                    spaceList.setVisibility(View.GONE);
                } else {
                    if (emptyStateView != null) {
                        emptyStateView.setVisibility(View.GONE);
                    }
                    spaceList.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                break;
            case 0:
                // Show the error views above the list
                errorGroup.setVisibility(View.VISIBLE);
                if (emptyStateView != null) {
                    emptyStateView.setVisibility(View.GONE);
                }
                spaceList.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBroadcastReceived(Context context, final Intent intent) {
        // Other actions are ignored, but the method still returns true.
        if ("com.obnevio.action.SYNC_ERROR".equals(intent.getAction())) {
            String message = intent.getStringExtra("message");
            showMessage(message);
        }
        return true;
    }

    @Override
    public void showEmptyState() {
        mode = 1;
        loadItems(contentItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflates with the host context's inflater rather than the one passed in.
        LayoutInflater layoutInflater = (LayoutInflater) getHostContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        ViewGroup spaceLayout = (ViewGroup) layoutInflater.inflate(R.layout.cooperation_space_layout, container,
                false);
        setupToolbar((Toolbar) spaceLayout.findViewById(R.id.toolbar));
        getToolbar().setOverflowIcon(getResources().getDrawable(R.drawable.ic_more_green, null));
        setupPullToRefresh((SwipeRefreshLayout) spaceLayout.findViewById(R.id.pull_to_refresh_container), this);
        // Must come before setAdapter, since RecyclerView rejects a stable-id change once the
        // adapter has registered observers.
        adapter.setHasStableIds(true);
        bindAdapter(adapter);
        CooperationSpaceListFragment cooperationSpaceListFragment = (CooperationSpaceListFragment) this;
        // Drops the previous header so a recreated view does not end up with two headers; the new
        // one takes the subclass's current mode and starts visible.
        headerItems.remove(cooperationSpaceListFragment.headerItem);
        HeaderItem headerItem = new HeaderItem();
        cooperationSpaceListFragment.headerItem = headerItem;
        headerItem.mode = cooperationSpaceListFragment.mode;
        headerItem.visible = true;
        headerItems.add(headerItem);
        emptyStateStub = spaceLayout.findViewById(R.id.empty_state_view_stub);
        // The display list is attached before the adapter is set on the RecyclerView, so the
        // list's first layout already uses it.
        adapter.setItems(displayItems);
        spaceList = spaceLayout.findViewById(R.id.cooperate_space_list);
        spaceList.setLayoutManager(new LinearLayoutManager(getContext()));
        spaceList.setAdapter(adapter);
        errorGroup = (Group) spaceLayout.findViewById(R.id.error_layout);
        TextView refresh = spaceLayout.findViewById(R.id.refresh);
        if (refresh != null) {
            refresh.setOnClickListener(new RefreshClickListener(this));
        }
        return spaceLayout;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        LOGGER.log("coop_space: onRefresh", null);
        // Clears content only and triggers no reload here; the next loadItems or loadOnResume
        // fills the list from empty.
        contentItems.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume passes the same contentItems list to the subclass.
        loadOnResume(contentItems);
    }

    @Override
    public void showErrorState() {
        // When passed to updateViewState, mode 2 only refreshes the rows.
        mode = 2;
        loadItems(contentItems);
    }
}
