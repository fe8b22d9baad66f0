/*
 * Concrete binding for the AI assistant layout, built by the mapper once the root tag matches. Its
 * constructor collects the layout's views into a 28-slot array with mapBindings and casts each
 * slot into the base class fields. It then links the two view stubs to this binding and replaces
 * the root tag with this binding. It has no variables, so executeBindings only clears the dirty
 * state and forwards to any stub bindings that have been inflated.
 */
package com.obnevio.verse.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.obnevio.verse.R;

public class AiAssistantFragmentBindingImpl extends AiAssistantFragmentBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 is the root FrameLayout, which
    // has no entry here, and slot 15 is collected but never passed to a field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ai_assistant_mask, 1);
    sViewsWithIds.put(R.id.ai_assistant_container, 2);
    sViewsWithIds.put(R.id.ai_assistant_title_layout, 3);
    sViewsWithIds.put(R.id.ai_assistant_back, 4);
    sViewsWithIds.put(R.id.ai_assistant_guide_tip, 5);
    sViewsWithIds.put(R.id.ai_assistant_action_layout, 6);
    sViewsWithIds.put(R.id.ai_assistant_limit_tip, 7);
    sViewsWithIds.put(R.id.ai_assistant_report_tip, 8);
    sViewsWithIds.put(R.id.ai_input_and_question_layout, 9);
    sViewsWithIds.put(R.id.ai_input_layout, 10);
    sViewsWithIds.put(R.id.ai_input_view, 11);
    sViewsWithIds.put(R.id.ai_selected_scenario_layout, 12);
    sViewsWithIds.put(R.id.ai_selected_scenario, 13);
    sViewsWithIds.put(R.id.ai_selected_scenario_drop, 14);
    sViewsWithIds.put(R.id.ai_input_limit_text_layout, 15);
    sViewsWithIds.put(R.id.ai_input_limit_text, 16);
    sViewsWithIds.put(R.id.ai_request_btn, 17);
    sViewsWithIds.put(R.id.ai_question_layout, 18);
    sViewsWithIds.put(R.id.ai_input_question, 19);
    sViewsWithIds.put(R.id.ai_selected_result_scenario, 20);
    sViewsWithIds.put(R.id.ai_generating_bar, 21);
    sViewsWithIds.put(R.id.ai_generating_text, 22);
    sViewsWithIds.put(R.id.ai_stop_generate_icon, 23);
    sViewsWithIds.put(R.id.ai_continue_editor, 24);
    sViewsWithIds.put(R.id.ai_free_limit, 25);
    sViewsWithIds.put(R.id.scenario_list_view_stub, 26);
    sViewsWithIds.put(R.id.ai_composer_view_stub, 27);
  }

  public AiAssistantFragmentBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // 28 slots cover indices 0 to 27; mapBindings walks the view tree and fills each slot from the
    // tag or id table above.
    this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
  }
  private AiAssistantFragmentBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
    // Each index must agree with sViewsWithIds; for example bindings[6] is
    // ai_assistant_action_layout and becomes actionLayout.
    super(bindingComponent, root
        , (LinearLayoutCompat) bindings[6]
        , (TextView) bindings[4]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (View) bindings[1]
        , (AppCompatTextView) bindings[8]
        , (RelativeLayout) bindings[3]
        , new ViewStubProxy((ViewStub) bindings[27])
        , (AppCompatTextView) bindings[24]
        , (AppCompatTextView) bindings[25]
        , (ImageView) bindings[21]
        , (AppCompatTextView) bindings[22]
        , (RelativeLayout) bindings[9]
        , (RelativeLayout) bindings[10]
        , (AppCompatTextView) bindings[16]
        , (AppCompatEditText) bindings[19]
        , (AppCompatEditText) bindings[11]
        , (RelativeLayout) bindings[18]
        , (AppCompatTextView) bindings[17]
        , (AppCompatTextView) bindings[20]
        , (AppCompatTextView) bindings[13]
        , (AppCompatTextView) bindings[14]
        , (LinearLayout) bindings[12]
        , (AppCompatTextView) bindings[23]
        , new ViewStubProxy((ViewStub) bindings[26]));
    // Links the stub to this binding, so a binding created when the stub inflates is tied to this
    // one as its parent.
    this.composerViewStub.setContainingBinding(this);

    ((FrameLayout) bindings[0]).setTag(null);
    this.scenarioListViewStub.setContainingBinding(this);

    // Stores this binding as the root's tag in place of the layout tag cleared just above, so the
    // binding can later be found from the root view.
    setRootTag(root);
    // Marks the binding dirty and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because there are no variables to track on their own.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // Read under the same lock that executeBindings uses to clear the flags, so a pass running
      // on another thread is seen in a consistent state.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id and keeps no value, since executeBindings reads no variables.
    return true;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * The initializer runs before the constructor body, so invalidateAll then lowers this all-ones
   * value to 0x1.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  protected final void executeBindings() {
    synchronized(this) {
      // Cleared before the forwarding below, so hasPendingBindings already reports false while
      // stub bindings run.
      mDirtyFlags = 0;
    }
    // A stub's binding is null until the stub is inflated, so only inflated stubs get a binding
    // pass.
    if (composerViewStub.getBinding() != null) {
      executeBindingsOn(this.composerViewStub.getBinding());
    }
    if (scenarioListViewStub.getBinding() != null) {
      executeBindingsOn(this.scenarioListViewStub.getBinding());
    }
  }
}
