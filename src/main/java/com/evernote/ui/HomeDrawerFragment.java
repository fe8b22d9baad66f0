package com.evernote.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The navigation drawer of the drawer screens: which of its entries (and which child of it) is
 * the screen shown, and whether the drawer animates when it closes.
 */
public class HomeDrawerFragment extends Fragment {

    /** The drawer's entries. */
    public enum ItemType {
        UNKNOWN,
        SHARING,
        WORK_CHAT
    }

    /** Asked first when a group of the drawer is clicked; true when it handled the click. */
    public interface GroupClickInterceptor {
        boolean intercept(int group);
    }

    private static final String SELECTED_GROUP = "SELECTED_GROUP";
    private static final String SELECTED_CHILD_KEY = "SELECTED_CHILD_KEY";

    private ItemType selectedGroup = ItemType.UNKNOWN;
    private String selectedChildKey;
    private boolean animateOnClose = true;
    private GroupClickInterceptor groupClickInterceptor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String group = savedInstanceState.getString(SELECTED_GROUP);
            if (group != null) {
                selectedGroup = ItemType.valueOf(group);
            }
            selectedChildKey = savedInstanceState.getString(SELECTED_CHILD_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SELECTED_GROUP, selectedGroup.name());
        outState.putString(SELECTED_CHILD_KEY, selectedChildKey);
    }

    /**
     * Marks the entry of the screen shown; childKey names a child of the entry, null for the entry
     * itself. fromUser tells whether the user picked it in the drawer.
     */
    public void setSelectedItem(ItemType type, String childKey, boolean fromUser) {
        selectedGroup = type == null ? ItemType.UNKNOWN : type;
        selectedChildKey = childKey;
    }

    /** Marks the entry of the screen an intent opens: shared with me (4050), messages (3750), else none. */
    public void handleIntentSelection(android.content.Intent intent, boolean fromUser) {
        int id = intent.getIntExtra("FRAGMENT_ID", 0);
        setSelectedItem(id == 4050 ? ItemType.SHARING : id == 3750 ? ItemType.WORK_CHAT : ItemType.UNKNOWN, null, fromUser);
    }

    /** A sync event reached the screen; the drawer shows nothing that a sync changes. */
    public void onSyncEvent(android.content.Context context, android.content.Intent intent) {
    }

    public ItemType getSelectedGroup() {
        return selectedGroup;
    }

    public String getSelectedChildKey() {
        return selectedChildKey;
    }

    /** Whether the drawer animates when it closes after an entry is picked. */
    public void setAnimateOnClose(boolean animateOnClose) {
        this.animateOnClose = animateOnClose;
    }

    public boolean isAnimateOnClose() {
        return animateOnClose;
    }

    public void setGroupClickInterceptor(GroupClickInterceptor groupClickInterceptor) {
        this.groupClickInterceptor = groupClickInterceptor;
    }
}
