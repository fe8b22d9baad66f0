/*
 * Abstract data-binding base for the AI assistant fragment layout. It holds one final reference
 * per id'd view, and the generated subclass fills each one once through the constructor. inflate
 * passes the layout id to the data-binding runtime, which uses the app's mapper to choose the
 * concrete class from the root tag. The two ViewStubProxy fields wrap stubs whose inner views and
 * bindings exist only after the stub is inflated.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.obnevio.verse.R;

public abstract class AiAssistantFragmentBinding extends ViewDataBinding {
  /**
   * Comes from ai_assistant_action_layout, slot 6 of the subclass's bindings array.
   */
  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final TextView back;

  /**
   * Wraps the ai_composer_view_stub stub; its binding and view stay null until the stub is
   * inflated.
   */
  @NonNull
  public final ViewStubProxy composerViewStub;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView continueEditor;

  @NonNull
  public final AppCompatTextView freeLimit;

  @NonNull
  public final ImageView generatingBar;

  @NonNull
  public final AppCompatTextView generatingText;

  @NonNull
  public final TextView guideTip;

  @NonNull
  public final RelativeLayout inputAndQuestionLayout;

  @NonNull
  public final RelativeLayout inputLayout;

  /**
   * The view with id ai_input_limit_text; the layout that encloses it, ai_input_limit_text_layout,
   * has no field here.
   */
  @NonNull
  public final AppCompatTextView inputLimitText;

  /**
   * From ai_input_question (slot 19); do not mix it up with inputView, which is ai_input_view
   * (slot 11).
   */
  @NonNull
  public final AppCompatEditText inputQuestion;

  @NonNull
  public final AppCompatEditText inputView;

  @NonNull
  public final TextView limitTip;

  /**
   * A plain View from ai_assistant_mask, slot 1.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RelativeLayout questionLayout;

  @NonNull
  public final AppCompatTextView reportTip;

  @NonNull
  public final AppCompatTextView requestBtn;

  /**
   * Wraps scenario_list_view_stub; like composerViewStub, it has content only after inflation.
   */
  @NonNull
  public final ViewStubProxy scenarioListViewStub;

  /**
   * From ai_selected_result_scenario (slot 20); selectedScenario and selectedScenarioDrop below
   * are slots 13 and 14.
   */
  @NonNull
  public final AppCompatTextView selectedResultScenario;

  @NonNull
  public final AppCompatTextView selectedScenario;

  @NonNull
  public final AppCompatTextView selectedScenarioDrop;

  @NonNull
  public final LinearLayout selectedScenarioLayout;

  @NonNull
  public final AppCompatTextView stopGenerateIcon;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * The parameter order differs from the field order; the subclass passes views by bindings-array
   * index in exactly this order, so reordering parameters breaks the casts there.
   */
  protected AiAssistantFragmentBinding(Object _bindingComponent, View _root,
      LinearLayoutCompat actionLayout, TextView back, RelativeLayout container, TextView guideTip,
      TextView limitTip, View mask, AppCompatTextView reportTip, RelativeLayout titleLayout,
      ViewStubProxy composerViewStub, AppCompatTextView continueEditor, AppCompatTextView freeLimit,
      ImageView generatingBar, AppCompatTextView generatingText, RelativeLayout inputAndQuestionLayout,
      RelativeLayout inputLayout, AppCompatTextView inputLimitText, AppCompatEditText inputQuestion,
      AppCompatEditText inputView, RelativeLayout questionLayout, AppCompatTextView requestBtn,
      AppCompatTextView selectedResultScenario, AppCompatTextView selectedScenario,
      AppCompatTextView selectedScenarioDrop, LinearLayout selectedScenarioLayout,
      AppCompatTextView stopGenerateIcon, ViewStubProxy scenarioListViewStub) {
    // The third argument, 0, is the number of observable local fields; this binding observes none,
    // which is why the subclass's onFieldChange always returns false.
    super(_bindingComponent, _root, 0);
    this.actionLayout = actionLayout;
    this.back = back;
    this.composerViewStub = composerViewStub;
    this.container = container;
    this.continueEditor = continueEditor;
    this.freeLimit = freeLimit;
    this.generatingBar = generatingBar;
    this.generatingText = generatingText;
    this.guideTip = guideTip;
    this.inputAndQuestionLayout = inputAndQuestionLayout;
    this.inputLayout = inputLayout;
    this.inputLimitText = inputLimitText;
    this.inputQuestion = inputQuestion;
    this.inputView = inputView;
    this.limitTip = limitTip;
    this.mask = mask;
    this.questionLayout = questionLayout;
    this.reportTip = reportTip;
    this.requestBtn = requestBtn;
    this.scenarioListViewStub = scenarioListViewStub;
    this.selectedResultScenario = selectedResultScenario;
    this.selectedScenario = selectedScenario;
    this.selectedScenarioDrop = selectedScenarioDrop;
    this.selectedScenarioLayout = selectedScenarioLayout;
    this.stopGenerateIcon = stopGenerateIcon;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static AiAssistantFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    // attachToRoot is false, so root only supplies layout parameters; the caller adds the returned
    // root view itself.
    return ViewDataBinding.<AiAssistantFragmentBinding>inflateInternal(inflater, R.layout.ai_assistant_fragment, root, false, DataBindingUtil.getDefaultComponent());
  }
}
