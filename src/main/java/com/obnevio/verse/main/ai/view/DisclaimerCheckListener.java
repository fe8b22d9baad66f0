/*
 * Passes each checked-state change of the compound button straight to
 * AiStartGuideDialog.setExperienceEnabled, using the new checked state as its argument.
 */
package com.obnevio.verse.main.ai.view;

import android.widget.CompoundButton;

public final class DisclaimerCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final AiStartGuideDialog owner;

  public DisclaimerCheckListener(AiStartGuideDialog guideDialog) {
    this.owner = guideDialog;
  }
  
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AiStartGuideDialog.setExperienceEnabled(this.owner, isChecked);
  }
}
