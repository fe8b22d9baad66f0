/*
 * Makes attachment blocks, passing each the factory's current editor callback. Restoring applies
 * the saved attributes and attachment in place of the base class's text restore.
 * restoreResourceViewGroup rebuilds such a block without adding it to the container or focusing
 * it.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the ResourceViewGroup (attachment) blocks of a composer. */
public class ResourceViewGroupBuilder extends BlockFactory {

  public ResourceViewGroupBuilder(Context context, ViewGroup container) {
    super(context, container);
  }

  @Override
  protected RichTextViewGroup newBlock(Context context) {
    return new ResourceViewGroup(context, container, editorCallback);
  }

  @Override
  protected void restoreState(RichTextViewGroup block, RVGSavedInstance instance) {
    if (instance instanceof ResourceViewGroup.ResRVGSavedInstance) {
      ResourceViewGroup.ResRVGSavedInstance saved = (ResourceViewGroup.ResRVGSavedInstance) instance;
      ResourceViewGroup resource = (ResourceViewGroup) block;
      // Attributes are set before the attachment. A saved state without an attachment leaves the
      // block with none.
      resource.setAttributes(saved.mAttributes, saved.mParentAttributes);
      if (saved.mAttachment != null) {
        resource.setAttachment(saved.mAttachment, false);
      }
    }
  }

  /** An attachment block rebuilt from its saved state, not added to the container. */
  public ResourceViewGroup restoreResourceViewGroup(Context context, RVGSavedInstance instance) {
    ResourceViewGroup block = (ResourceViewGroup) create(context);
    if (instance.mViewGroupId != 0) {
      block.viewGroupId = instance.mViewGroupId;
    }
    restoreState(block, instance);
    return block;
  }
}
