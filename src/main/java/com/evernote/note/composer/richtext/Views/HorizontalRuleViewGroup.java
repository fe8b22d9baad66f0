/*
 * Implements a horizontal rule block: a non-text, atomic row built from a NavigationLayout that
 * holds a type-above control, with the rule view inflated into its container. Delete and Enter
 * move focus to a neighbouring block and create one when none fits. createBlock inserts right
 * after the rule inside an undo step. The block emits <hr/> as HTML, ignores span editing, cannot
 * merge, and saves only its type.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.note.composer.richtext.EditorCallback;
import com.evernote.note.composer.richtext.EditorSelection;
import com.evernote.note.composer.undo.UndoManager;
import com.obnevio.verse.R;

public class HorizontalRuleViewGroup extends RichTextViewGroup {

  protected View layout;
  private View backgroundView;
  private View typeAboveView;

  public HorizontalRuleViewGroup(Context context, ViewGroup parent,
                                 final EditorCallback callback) {
    super(context, parent);

    // The callback set here is also handed to the navigation layout, whose type-above click
    // reports this block through it.
    this.parent = parent;
    this.editorCallback = callback;

    NavigationLayout navLayout = new NavigationLayout(context);
    typeAboveView = navLayout.getTypeAboveView();
    navLayout.callback = editorCallback;
    navLayout.block = this;
    ViewGroup container = (ViewGroup) navLayout.findViewById(R.id.view_container);
    backgroundView =
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.hr_richtext_view, parent, false);
    // The rule view sits inside the navigation layout's container, and the navigation layout
    // becomes the root view.
    container.addView(backgroundView);
    layout = navLayout;
  }

  @Override
  public RichTextBlock.ActionResult onDelete() {
    RichTextBlock block;
    // When the rule is the only child it is not removed; createBlockAt supplies a block to focus
    // instead.
    if (parent.getChildCount() == 1) {
      block = createBlockAt(context, parent, blockFactory);
    } else {
      int index = parent.indexOfChild(layout);
      // Example: with five children and the rule at index 3, four remain after removal and min(3,
      // 3) picks the block that followed. With the rule at index 4, min(4, 3) picks the block
      // before it.
      parent.removeView(layout);
      // After removal, focus goes to the block that followed the rule, or to the one before it
      // when the rule was last.
      block = (RichTextBlock) parent.getChildAt(Math.min(index, parent.getChildCount() - 1)).getTag();
    }

    block.onFocus();
    return new RichTextBlock.ActionResult(true, block);
  }

  @Override
  public RichTextBlock.ActionResult onEnter(BlockFactory factory) {
    // NUM_CHILDREN holds the last index, so equality with RELATIVE_INDEX means the rule is the
    // final child.
    final int NUM_CHILDREN = parent.getChildCount() - 1;
    final int RELATIVE_INDEX = parent.indexOfChild(layout);


    RichTextBlock block;
    // if last child, append an enter block
    if (NUM_CHILDREN == RELATIVE_INDEX) {
      // we're the last view, append a block
      block = blockFactory.create(context);
      parent.addView(block.getRootView(), RELATIVE_INDEX + 1);
    } else {
      // get our following view
      block = (RichTextBlock) parent.getChildAt(RELATIVE_INDEX + 1).getTag();
      // if it isn't a text block, insert a new block before it
      if (!block.isTextBlock()) {
        // A following non-text block, such as another rule, gets a new block inserted between
        // them, and focus goes to that new block.
        block = blockFactory.create(context);
        parent.addView(block.getRootView(), RELATIVE_INDEX + 1);
      }
    }

    block.onFocus();
    return new RichTextBlock.ActionResult(true, block);
  }

  /**
   * Inserts a new block from the given factory right after this one.
   *
   * @return the new block
   */
  @Override
  public RichTextBlock createBlock(Context ctx, ViewGroup parent, BlockFactory blockFactory,
                                  int sel) {
    // The sel argument is unused; the new block goes directly after the rule.
    final UndoManager undoManager = editorCallback.getUndoManager();

    if (undoManager != null) {
      // When an undo manager exists, markPoint and commit around the insertion bracket it as one
      // step.
      undoManager.markPoint();
    }

    int offset = parent.indexOfChild(layout);
    RichTextBlock newBlock = blockFactory.create(ctx);
    parent.addView(newBlock.getRootView(), offset + 1);

    if (undoManager != null) {
      undoManager.commit();
    }
    return newBlock;
  }

  /**
   * Append the HTML represented by this view instance to the argument.
   *
   * @param htmlSb The html representation of the field data
   */
  @Override
  public synchronized void appendHtml(boolean noNewLineForInitialDiv, StringBuilder htmlSb) {
    htmlSb.append("<hr/>");
  }

  @Override
  public View getRootView() {
    return layout;
  }

  @Override
  public RVGSavedInstance saveInstanceState() {
    // Saves id 0 and no focus, so only the block type is carried in saved state.
    return new HorizontalRuleRVGSavedInstance(0, false);
  }

  @Override
  public void onFocus() {
    super.onFocus();
    // Fires the layout's focus-change listener, if one is set, as though the layout had gained
    // focus.
    final View.OnFocusChangeListener listener = layout.getOnFocusChangeListener();
    if (listener != null) {
      listener.onFocusChange(layout, true);
    }
  }

  @Override
  public RichTextBlock createCopy(Context context, ViewGroup parent) {
    return null;
  }

  @Override
  public String getViewType() {
    return "HorizontalRuleViewGroup";
  }

  public boolean isAtomic() {
    return true;
  }

  @Override
  public boolean isSplittable() {
    return true;
  }

  @Override
  public boolean isTextBlock() {
    return false;
  }

  @Override
  public void removeSpans(EditorSelection selection) {
    return;
  }

  @Override
  public void applyRange(EditorSelection selection, int[] attributes) {
    return;
  }

  @Override
  public boolean canMerge() {
    return false;
  }

  @Override
  public void setSelectedState(boolean selected) {
    if (selected) {
      backgroundView.setBackgroundResource(R.drawable.editor_view_confirmation);
    } else {
      // Passing 0 removes the background resource.
      backgroundView.setBackgroundResource(0);
    }
  }

  @Override
  public void setVisibility(int visibility) {
    // Only the type-above control changes visibility; the rule view is left as it is.
    typeAboveView.setVisibility(visibility);
  }

  public static class HorizontalRuleRVGSavedInstance extends RVGSavedInstance {

    public HorizontalRuleRVGSavedInstance(long viewGroupId, boolean hasFocus) {
      super(viewGroupId, hasFocus);
      mViewType = "HorizontalRuleViewGroup";
    }

    @Override
    public void writeToParcel(Parcel out, int which) {
      // Writes the same header order as the text block's saved instance, with nothing after it.
      out.writeString(mViewType);
      out.writeInt(mHasFocus ? 1 : 0);
      out.writeLong(mViewGroupId);
    }

    public final static Parcelable.Creator CREATOR =
        new Parcelable.Creator() {
          public HorizontalRuleRVGSavedInstance createFromParcel(Parcel in) {
            return new HorizontalRuleRVGSavedInstance(in);
          }

          public HorizontalRuleRVGSavedInstance[] newArray(int size) {
            return new HorizontalRuleRVGSavedInstance[size];
          }
        };

    protected HorizontalRuleRVGSavedInstance(Parcel in) {
      super(in);

    }

  }

}
