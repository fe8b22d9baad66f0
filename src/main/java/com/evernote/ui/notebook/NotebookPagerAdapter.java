/*
 * Supplies a one-page pager whose only page is a NotebookListPageFragment, configured by the page
 * mode and notebook type given to the constructor. In mode 3 the string argument is passed to the
 * page as a notebook guid; in any other mode it is kept as a name, and the page is titled with the
 * all-caps notebooks string.
 */
package com.evernote.ui.notebook;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evernote.adapter.EvernoteFragmentStatePagerAdapter;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class NotebookPagerAdapter extends EvernoteFragmentStatePagerAdapter {

    static {
        String simpleName = NotebookPagerAdapter.class.getSimpleName();
        // Registers a logger keyed by the class's simple name once, when the class is first
        // loaded.
        ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private int pageMode;
    private int notebookType;
    private String notebookGuid;
    private String notebookName;
    private String pageTitle;

    public NotebookPagerAdapter(FragmentManager fragmentManager, NotebookFragment nbFrag, int pageMode, String notebookGuid, int type) {
        super(fragmentManager);

        this.notebookType = type;
        this.pageMode = pageMode;
        // Only mode 3 stores a guid; other modes leave the guid null and set pageTitle, so in mode
        // 3 getPageTitle returns null.
        if (pageMode == 3) {
            this.notebookGuid = notebookGuid;
        } else {
            this.notebookName = notebookGuid;
            this.pageTitle = nbFrag.getMActivity().getString(R.string.notebooks_all_caps);
        }
    }

    public NotebookListPageFragment getListPageFragment(int index) {
        // Casts whatever fragment the base adapter returns for this index to the page type.
        return (NotebookListPageFragment) getFragment(index);
    }

    @Override
    public Fragment getItem(int index) {
        NotebookListPageFragment fragment = new NotebookListPageFragment();
        Bundle fargs = new Bundle();
        fargs.putInt("1", pageMode);
        fargs.putInt("2", notebookType);
        // Modes 1 and 2 pass only mode and type; mode 3 adds the guid under key "3"; any other
        // mode throws here, although the constructor accepted it.
        if (pageMode == 3) {
            fargs.putString("3", notebookGuid);
        } else if (pageMode != 1 && pageMode != 2) {
            throw new RuntimeException("getItem - invalid mPageMode value");
        }
        fragment.setArguments(fargs);
        return fragment;
    }

    @Override
    public int getCount() {
        // The pager always has exactly one page, so 0 is the only valid position.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitle;
    }
}
