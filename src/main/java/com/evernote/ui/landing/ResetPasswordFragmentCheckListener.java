/*
 * A checked-state listener with an empty body; it takes no action on any change.
 */
package com.evernote.ui.landing;

import android.widget.CompoundButton;

final class ResetPasswordFragmentCheckListener
    implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked)
    {

    }
}
