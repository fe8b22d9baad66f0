/*
 * Shows the reset flow full screen by inflating its own layout into rootView before calling the
 * base, which then reuses that view and binds the steps. Each of the three step toolbars gets a
 * navigation click that moves back: from the entry step it dismisses, and from verify or final it
 * returns to the entry step.
 */
package com.evernote.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.obnevio.verse.R;
import account.ActivityUiHelper;

public class ResetPasswordFragmentFullScreen
    extends ResetPasswordFragment
{
    Toolbar inputToolbar;

    Toolbar verifyToolbar;

    Toolbar finalToolbar;


    @Override
    protected View createContentView(LayoutInflater inflater, final ViewGroup parent, final Bundle args)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_forgot_password, parent, false);

        rootView = (ViewGroup) super.createContentView(inflater, parent, args);

        inputToolbar = rootView.findViewById(R.id.input_toolbar);
        verifyToolbar = rootView.findViewById(R.id.verify_toolbar);
        finalToolbar = rootView.findViewById(R.id.final_toolbar);

        setupToolbar(inputToolbar);
        setupToolbar(verifyToolbar);
        setupToolbar(finalToolbar);

        return rootView;
    }

    /**
     * Each toolbar gets an empty title and the same kind of listener, which reads currentTag when
     * clicked, so it always acts on the step that is showing.
     */
    private void setupToolbar(Toolbar toolbar)
    {
        ActivityUiHelper.setupToolbarTitle(mActivity, toolbar, "",
            new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch(currentTag)
                {
                    case "RESET_FRAGMENT_TAG":
                        ResetPasswordFragmentFullScreen.this.dismissAllowingStateLoss();
                        break;

                    case "MOBILE_RESET_VERIFY_TAG":
                        switchStep("RESET_FRAGMENT_TAG");
                        currentTag = "RESET_FRAGMENT_TAG";
                        break;

                    case "MOBILE_RESET_FINAL_TAG":
                        // Going back from the final step sends no request, since switchStep only
                        // asks for a code when entering the verify step.
                        switchStep("RESET_FRAGMENT_TAG");
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isLoggedIn()
    {
        return true;
    }
}
