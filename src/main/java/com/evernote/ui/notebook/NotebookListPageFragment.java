package com.evernote.ui.notebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/** One page of the notebook pager: the list its pager scrolls with. */
public class NotebookListPageFragment extends Fragment {

    /** The page's list; null until the page's view is made. */
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }
}
