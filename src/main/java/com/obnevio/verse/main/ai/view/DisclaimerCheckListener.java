package com.obnevio.verse.main.ai.view;

import android.widget.CompoundButton;

/**
 * The checkbox state directly enables or disables the AI experience.
 */
public final class DisclaimerCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final AiStartGuideDialog owner;

  public DisclaimerCheckListener(AiStartGuideDialog paramAiStartGuideDialog) {
    this.owner = paramAiStartGuideDialog;
  }
  
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    AiStartGuideDialog.setExperienceEnabled(this.owner, paramBoolean);
  }
}
