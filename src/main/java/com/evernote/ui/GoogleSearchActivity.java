package com.evernote.ui;

import android.os.Bundle;

import com.evernote.messages.DialogProducer;

/**
 * Search activity that is opened through a deep link from Google search.
 */
public class GoogleSearchActivity extends SearchActivity
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super so anything shown during creation sees the deep-link origin.
        mShowDialogCallOrigin = DialogProducer.DialogTrigger.FROM_DEEP_LINK;
        super.onCreate(savedInstanceState);
    }

    /**
     * @return the name of the screen for GA with / inserted between levels of hierarchy.
     */
    @Override
    public String getGAName()
    {
        return "/googleSearch";
    }

}
