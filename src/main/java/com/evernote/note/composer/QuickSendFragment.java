/*
 * Shows a sheet over the host activity and ends by posting a single result to it. It reads its
 * setup from the fragment arguments, then shows either an education panel or a spinner with a
 * status toast. It lets the user pick a notebook, tags, an account and a checkbox value. Unless
 * the user opens the options panel, a three-second timer on the main-thread handler calls
 * submit(false); opening the panel cancels the timer and collapsing it restarts it. Notebook
 * details are loaded off the main thread by NotebookInfoLoader into mNotebookInfo, which the
 * toast, tag editor and result all read. Picker screens report back through onActivityResult with
 * request codes 1, 2 and 3.
 */
package com.evernote.note.composer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evernote.Evernote;
import com.evernote.android.state.State;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.errors.LookupException;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.AccountPickerActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NotebookPickerActivity;
import com.evernote.ui.TagEditActivity;
import com.evernote.ui.animation.AnimationEndListener;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.bubblefield.BubbleField;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.widget.MaterialProgressSpinner;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class QuickSendFragment extends EvernoteFragment {

  private View educationView;
  private View accountPickerContainer;
  private AvatarImageView avatarView;
  private View businessBadge;
  private TextView businessNameView;
  private TextView userNameView;
  private TextView notebookTextView;
  private ViewGroup optionsContainer;
  private CheckBox checkBox;
  private BubbleField<String> tagsField;
  private View tagsPlusView;
  private MaterialProgressSpinner spinner;
  private TextView toastView;
  private Handler handler;
  private ResultListener resultListener;
  private Animation fadeOutAnim;
  private Animation fadeInAnim;
  private Animation spinnerDownAnim;
  private Animation spinnerUpAnim;
  /**
   * Initial checkbox state from the arguments; it is applied to the checkbox only when checkbox
   * text is also set.
   */
  @State protected boolean mKeyBoxesChecked;
  protected boolean toastPending;
  /**
   * Notebook guid from the arguments; when it is empty, loadNotebook falls back to the account's
   * default notebook.
   */
  @State protected String mInitialNotebookGuid;
  /**
   * Null until the loader returns or the user picks a notebook. Because it is restored across
   * recreation, onViewCreated skips reloading when it is already set.
   */
  @State protected NotebookInfo mNotebookInfo;
  /**
   * Guards the single result: the first submit posts it, and any later submit finishes the
   * activity instead.
   */
  @State protected boolean mResultPosted;
  @State protected String mCheckBoxText;
  @State protected String mEducationTitle;
  @State protected String mEducationMessage;
  @State protected ArrayList<String> mTags;
  @State protected String mToastUnchecked;
  /**
   * String resource id that takes the notebook name as a format argument; -1 (the default) or any
   * value of 0 or less means the plain toast texts are used.
   */
  @State protected int mToastWithNotebookNameId;
  @State protected String mToastChecked;
  @State protected boolean mShowShareText;
  @State protected boolean mShowTags;

  protected static final Logger2 LOG = ErrorLogger.createLogger(QuickSendFragment.class.getSimpleName(), "tag",
      QuickSendFragment.class.getSimpleName(), null);

  @Override
  protected String getFragmentName() {
    return "QuickSendFragment";
  }

  /**
   * Auto-submit task that handler runs 3000 ms after it is posted; it submits without sharing.
   */
  private final Runnable hideTask = new Runnable() {
    @Override
    public void run() {
      submit(false);
    }
  };

  @Override
  public int getDialogId() {
    return 0;
  }

  /**
   * Drops a pending hideTask so the timer can be restarted or stopped; it does nothing when no
   * task is posted.
   */
  private void cancelHideTimer() {
    handler.removeCallbacks(hideTask);
  }

  /* Hides the options panel and restarts the auto-submit timer; submits right away if no panel is showing. */
  private boolean collapseOptions() {
    // While the education panel is visible, nothing happens but the touch is still reported as
    // consumed.
    if (educationView.getVisibility() != View.GONE) {
      return true;
    } else if (optionsContainer.getVisibility() != View.GONE) {
      // Stops any running fade-in so the fade-out starts cleanly; the fade-out listener sets the
      // container to GONE only when the animation ends.
      optionsContainer.clearAnimation();
      optionsContainer.startAnimation(fadeOutAnim);
      cancelHideTimer();
      spinner.start();
      updateToast();
      handler.postDelayed(hideTask, 3000L);
      return true;
    } else {
      submit(false);
      return true;
    }
  }

  /**
   * Picks the business or personal default guid when none is given. It then runs
   * NotebookInfoLoader on the io scheduler and applies the result on the main thread. For example,
   * a business account with an empty guid loads getBusinessDefaultNotebookGuid().
   */
  private void loadNotebook(String guid) {
    if (TextUtils.isEmpty(guid)) {
      Account account = getAccount();
      if (!account.isBusinessAccount()) {
        guid = account.getInfo().getDefaultNotebookGuid();
      } else {
        guid = account.getInfo().getBusinessDefaultNotebookGuid();
      }
    }

    Single.fromCallable(new NotebookInfoLoader(guid, getAccount()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) throws Exception {
            mNotebookInfo = (NotebookInfo) o;
            QuickSendFragment.this.notebookTextView.setText(mNotebookInfo.getNotebookName());
            updateAccountPicker(getAccount());

            // An earlier updateToast call deferred because the notebook name was missing, so the
            // toast is redrawn now.
            if (toastPending) {
              toastPending = false;
              updateToast();
            }
          }
        }, Functions.ON_ERROR_MISSING);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(rootView, savedInstanceState);
    toastView = rootView.findViewById(R.id.current_action_toast);
    spinner = rootView.findViewById(R.id.clip_elephant);
    optionsContainer = rootView.findViewById(R.id.clip_options);
    educationView = rootView.findViewById(R.id.clip_education);
    accountPickerContainer = rootView.findViewById(R.id.account_picker_item_container);
    avatarView = rootView.findViewById(R.id.avatar);
    businessBadge = rootView.findViewById(R.id.business_badge);
    userNameView = rootView.findViewById(R.id.user_name);
    businessNameView = rootView.findViewById(R.id.business_name);
    notebookTextView = rootView.findViewById(R.id.clip_notebook_text);
    tagsField = rootView.findViewById(R.id.clip_tags_bubble_field);
    tagsPlusView = rootView.findViewById(R.id.clip_tags_plus_view);
    checkBox = rootView.findViewById(R.id.clip_checkbox);

    final View tagsContainer = rootView.findViewById(R.id.clip_tags_container);
    final View checkboxContainer = rootView.findViewById(R.id.clip_checkbox_container);
    final TextView checkboxText = rootView.findViewById(R.id.clip_checkbox_text);

    // activity comes from EvernoteFragment; checkbox changes are forwarded to it only when it
    // implements the listener.
    if (activity instanceof CompoundButton.OnCheckedChangeListener) {
      checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) activity);
    }

    ((TransitionDrawable) spinner.getDrawable()).setCrossFadeEnabled(true);

    // One listener dispatches on view id. The notebook picker uses request code 1, the tag editor
    // 2 and the account picker 3; onActivityResult matches these codes.
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.clip_elephant:
            toggleOptions();
            break;
          case R.id.clip_notebook_container:
            openNotebookPicker();
            break;
          case R.id.clip_tags_container:
            openTagEditor();
            break;
          case R.id.clip_checkbox_container:
            // Tapping anywhere on the checkbox row flips the checkbox.
            checkBox.setChecked(!checkBox.isChecked());
            break;
          case R.id.clip_share_button:
            submit(true);
            break;
          case R.id.account_picker_item_container:
            AccountPickerActivity.IntentBuilder builder = new AccountPickerActivity.IntentBuilder();
            builder.setAccount(getAccount());
            startActivityForResult(builder.build(), 3);
            break;
        }
      }
    };
    spinner.setOnClickListener(clickListener);
    tagsContainer.setOnClickListener(clickListener);
    rootView.findViewById(R.id.clip_notebook_container).setOnClickListener(clickListener);
    checkboxContainer.setOnClickListener(clickListener);
    rootView.findViewById(R.id.clip_share_button).setOnClickListener(clickListener);
    accountPickerContainer.setOnClickListener(clickListener);

    tagsField.getBubbleContainer().setMaxHeight(DisplayUtils.dpToPx(100.0F));
    tagsField.setActionListener(new BubbleField.ActionListener() {
      @Override
      public void onAction(Object liveWrapper, View v) {
        // Tapping a tag bubble removes that tag from mTags and redraws the field.
        mTags.remove(liveWrapper);
        tagsField.refresh(true);
      }
    });

    // Gives the tag hint the same colour as the notebook label.
    tagsField.getEditText().setHintTextColor(notebookTextView.getTextColors());
    tagsField.setTextHint(activity.getString(R.string.add_tags_label));

    // Plays the press animations on down, and on up or cancel. It returns false so the click
    // listener on the spinner still fires.
    spinner.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            v.startAnimation(spinnerDownAnim);
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            v.startAnimation(spinnerUpAnim);
            break;
        }

        return false;
      }
    });

    // 0x66000000 is an ARGB colour, so the layout gets a translucent black backdrop.
    rootView.findViewById(R.id.clip_layout).setBackgroundColor(0x66000000);

    boolean collapseImmediately = false;
    // These animations must be loaded before the education branch below, which starts fadeInAnim.
    spinnerDownAnim = AnimationUtils.loadAnimation(activity, R.anim.clip_elephant_down);
    spinnerUpAnim = AnimationUtils.loadAnimation(activity, R.anim.clip_elephant_up);
    fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.grow_fade_in_bottom_fast);
    fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.shrink_fade_out_bottom_fast);
    fadeOutAnim.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        optionsContainer.setVisibility(View.GONE);
      }
    });

    // Reached only on first creation; on recreation the @State fields already hold these values.
    // The arguments bundle is expected to come from Builder.build().
    if (savedInstanceState == null) {
      Bundle bundle = getArguments();

      mToastWithNotebookNameId = bundle.getInt("KEY_TOAST_WITH_NOTEBOOK_NAME", -1);
      mToastChecked = bundle.getString("KEY_TOAST_CHECKED", null);
      mToastUnchecked = bundle.getString("KEY_TOAST_UNCHECKED", null);

      mEducationTitle = bundle.getString("KEY_EDUCATION_TITLE", null);

      mEducationMessage = bundle.getString("KEY_EDUCATION_MESSAGE", null);

      mCheckBoxText = bundle.getString("KEY_CHECK_BOX_TEXT", null);

      mShowShareText = bundle.getBoolean("KEY_SHOW_SHARE_BUTTON", false);

      // The tags row is shown unless the arguments turn it off.
      mShowTags = bundle.getBoolean("KEY_SHOW_TAGS", true);

      mKeyBoxesChecked = bundle.getBoolean("KEY_CHECK_BOX_CHECKED", false);

      // May be null; applyTags handles a null list.
      mTags = bundle.getStringArrayList("KEY_TAGS");

      mInitialNotebookGuid = bundle.getString("KEY_SELECTED_NOTEBOOK_GUID", null);
    }

    // If only one toast text is given, it is copied to the other. updateToast shows text only when
    // both are set. For example, setToast("Saved", false) alone results in "Saved" for both
    // checkbox states.
    if (TextUtils.isEmpty(mToastChecked) && !TextUtils.isEmpty(mToastUnchecked)) {
      mToastChecked = mToastUnchecked;
    } else if (!TextUtils.isEmpty(mToastChecked) && TextUtils.isEmpty(mToastUnchecked)) {
      mToastUnchecked = mToastChecked;
    }

    if (!TextUtils.isEmpty(mCheckBoxText)) {
      checkboxText.setText(mCheckBoxText);
      checkBox.setChecked(mKeyBoxesChecked);
      checkboxContainer.setVisibility(View.VISIBLE);
    } else {
      checkboxContainer.setVisibility(View.GONE);
    }

    TextView educationTitleView = rootView.findViewById(R.id.clip_education_title);
    TextView educationMessageView = rootView.findViewById(R.id.clip_education_message);
    // A title or a message alone is enough to show the panel. The spinner is stopped, the toast is
    // hidden and no timer is started, so the sheet waits for the user.
    if (!TextUtils.isEmpty(mEducationTitle) || !TextUtils.isEmpty(mEducationMessage)) {
      educationTitleView.setText(mEducationTitle);
      educationMessageView.setText(mEducationMessage);
      educationView.setVisibility(View.VISIBLE);
      educationView.startAnimation(fadeInAnim);
      spinner.stop();
      toastView.setVisibility(View.GONE);
    } else {
      collapseImmediately = true;
    }

    View shareContainer = rootView.findViewById(R.id.clip_share_container);
    if (mShowShareText) {
      shareContainer.setVisibility(View.VISIBLE);
    } else {
      shareContainer.setVisibility(View.GONE);
    }

    if (mShowTags) {
      tagsContainer.setVisibility(View.VISIBLE);
    } else {
      tagsContainer.setVisibility(View.GONE);
    }

    // Uses the same timer path as collapseOptions, so without education the sheet auto-submits
    // after three seconds.
    if (collapseImmediately) {
      cancelHideTimer();
      spinner.start();
      updateToast();
      handler.postDelayed(hideTask, 3000L);
    }

    applyTags(mTags);

    // The notebook is loaded only when no restored or picked notebook exists.
    if (mNotebookInfo == null) {
      loadNotebook(mInitialNotebookGuid);
    } else {
      notebookTextView.setText(mNotebookInfo.getNotebookName());
    }

    updateAccountPicker(getAccount());

    // Redraws the tags without animation, but only when the user has not typed into the tag input.
    if (TextUtils.isEmpty(tagsField.getInputText())) {
      tagsField.refresh(false);
    }
  }

  protected void updateToast() {
    // The notebook-name format takes priority: both texts become the formatted string. If the
    // notebook has not loaded yet, drawing waits via toastPending until the load callback calls
    // this method again.
    if (mToastWithNotebookNameId > 0) {
      // We need to update the toast text here.
      if (mNotebookInfo != null) {
        mToastChecked = activity.getString(mToastWithNotebookNameId, mNotebookInfo.getNotebookName());
        mToastUnchecked = mToastChecked;
      } else {
        toastPending = true;
        return;
      }
    }

    // The toast is shown only when both texts are non-empty, and the checkbox chooses which one is
    // used.
    if (!TextUtils.isEmpty(mToastChecked) && !TextUtils.isEmpty(mToastUnchecked)) {
      String text = checkBox.isChecked() ? mToastChecked : mToastUnchecked;
      toastView.setText(text);
      toastView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The back key submits the result without sharing.
   */
  @Override
  public final boolean onBackKey(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      submit(false);
      return true;
    }

    return false;
  }

  @Override
  public final boolean onTouchOutside(MotionEvent event) {
    // Only ACTION_DOWN is checked. A press outside both the spinner and the options panel
    // collapses the sheet and is consumed.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      if (!ViewUtils.isPointInView(spinner, x, y) && !ViewUtils.isPointInView(optionsContainer, x, y)) {
        collapseOptions();
        return true;
      }
    }

    return false;
  }

  protected void openTagEditor() {
    // Passes the current tags with UPDATE_TAGS set to false. For linked notebooks the notebook
    // guid is added. The result returns as request code 2.
    Intent intent = new Intent(activity, TagEditActivity.class);
    intent.putExtra("UPDATE_TAGS", false);
    intent.putExtra("TAG_LIST", mTags);

    if (mNotebookInfo != null && mNotebookInfo.getLinked()) {
      intent.putExtra("LINKED_NOTEBOOK_GUID", mNotebookInfo.getNotebookGuid());
    }

    startActivityForResult(intent, 2);
  }

  @Override
  public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    super.onActivityResult(requestCode, responseCode, intent);

    // Picker results are applied only on RESULT_OK, and the intent is read only in that branch.
    if (responseCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1:
          // The notebook picker returns all the notebook details itself, so NotebookInfo is built
          // directly without the loader.
          boolean isLinked = intent.getBooleanExtra("EXTRA_IS_LINKED_NB", false);
          boolean isBusiness = intent.getBooleanExtra("EXTRA_IS_BUSINESS_NB", false);
          String title = intent.getStringExtra("EXTRA_NB_TITLE");
          String guid = intent.getStringExtra("EXTRA_NB_GUID");
          mNotebookInfo = new NotebookInfo(guid, title, isLinked, isBusiness);
          notebookTextView.setText(title);
          break;
        case 2:
          applyTags(intent.getStringArrayListExtra("TAGS"));
          break;
        case 3:
          Account account = AppGlobals.accountManager().getAccountFromIntent(intent);
          AccountInfo ai = account != null ? account.getInfo() : null;
          // The result is ignored when the account is null, has no info, or is the current
          // account. Otherwise the account is switched and the notebook resets to that account's
          // default notebook.
          if (ai != null && !account.equals(getAccount())) {
            String notebookGuid = account.isBusinessAccount() ? ai.getBusinessDefaultNotebookGuid() : ai.getDefaultNotebookGuid();
            activity.setAccount(account, false);
            updateAccountPicker(account);
            loadNotebook(notebookGuid);
          }
          break;
      }
    }

    // After any picker returns, whatever its result, the options panel is shown again; this also
    // cancels the auto-submit timer.
    if (optionsContainer.getVisibility() != View.VISIBLE) {
      showOptions();
    }
  }

  /**
   * The account row is hidden when there is only one account. Business accounts show a badge and
   * the business name; personal accounts show the avatar photo.
   */
  private void updateAccountPicker(@NonNull Account account) {
    if (!AppGlobals.accountManager().hasMultipleAccounts()) {
      accountPickerContainer.setVisibility(View.GONE);
      return;
    }

    accountPickerContainer.setVisibility(View.VISIBLE);

    userNameView.setText(account.getInfo().getDisplayName());
    if (account.isBusinessAccount()) {
      avatarView.setVisibility(View.GONE);
      businessBadge.setVisibility(View.VISIBLE);
      businessNameView.setVisibility(View.VISIBLE);
      businessNameView.setText(account.getInfo().getBusinessName());
    } else {
      avatarView.setVisibility(View.VISIBLE);
      businessBadge.setVisibility(View.GONE);
      businessNameView.setVisibility(View.GONE);
      avatarView.loadImage(account.getInfo().getPhotoUrl());
    }
  }

  /**
   * Stores the list reference. A null list leaves the field's current bubbles untouched, but the
   * plus view is still hidden for a null or empty list.
   */
  private void applyTags(ArrayList<String> tags) {
    mTags = tags;
    if (mTags != null) {
      tagsField.setItems(mTags);
      tagsField.refresh(true);
    }
    tagsPlusView.setVisibility(ArrayUtils.isNullOrEmpty(mTags) ? View.GONE : View.VISIBLE);
  }

  /**
   * If the education panel is showing, it is simply hidden and no fade or spinner stop happens.
   * Otherwise the panel fades in and the spinner stops. Both paths cancel the timer and hide the
   * toast.
   */
  private void showOptions() {
    optionsContainer.setVisibility(View.VISIBLE);

    if (educationView.getVisibility() != View.GONE) {
      educationView.setVisibility(View.GONE);
    } else {
      optionsContainer.startAnimation(fadeInAnim);
      spinner.stop();
    }
    cancelHideTimer();
    toastView.setVisibility(View.GONE);
  }

  protected void openNotebookPicker() {
    // Account switching inside the picker is disabled, and the current notebook is preselected
    // when known. The result returns as request code 1.
    Intent intent = new Intent(activity, NotebookPickerActivity.class);
    intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false);
    if (mNotebookInfo != null) {
      intent.putExtra("EXTRA_SELECTED_NB_GUID", mNotebookInfo.getNotebookGuid());
    }
    startActivityForResult(intent, 1);
  }

  protected void toggleOptions() {
    if (optionsContainer.getVisibility() != View.VISIBLE) {
      showOptions();
    } else {
      collapseOptions();
    }
  }

  protected void submit(boolean share) {
    // The timer is cancelled first so hideTask cannot fire after a manual submit. For example, if
    // back is pressed and then the share button is tapped, the second call finishes the activity
    // instead of posting again.
    cancelHideTimer();
    if (!mResultPosted) {
      // The third argument is the checkbox state; share is true only from the share button.
      resultListener.postResult(mNotebookInfo, mTags, checkBox.isChecked(), share);
      mResultPosted = true;
    } else {
      activity.finish();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    // The activity type is checked before super.onAttach, so a wrong host fails at attach time.
    if (!(activity instanceof ResultListener)) {
      throw new IllegalStateException("Activity must implement callback interface");
    }

    super.onAttach(activity);

    resultListener = (ResultListener) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A value of 0 turns off the window's enter and exit animations.
    activity.getWindow().setWindowAnimations(0);
    // Created on the main thread in onCreate, so hideTask runs on the main thread.
    handler = new Handler();
    if (getAccount() == null) {
      throw null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_clipper, container, false);
  }

  /**
   * The host receives the chosen notebook, the tags, the checkbox state (passed as
   * setAlwaysSaveToThisNotebook) and whether sharing was requested.
   */
  public interface ResultListener {
    void postResult(NotebookInfo notebookInfo, ArrayList<String> tags, boolean setAlwaysSaveToThisNotebook, boolean share);
  }

  /**
   * Collects the arguments into a single Bundle. build() creates the chosen class through its
   * no-argument constructor; if that throws, it logs the error and falls back to the base class.
   */
  public static class Builder {
    private Class<? extends QuickSendFragment> fragmentClass = QuickSendFragment.class;
    private final Bundle arguments = new Bundle();

    /**
     * The fragment class must have an empty constructor.
     */
    public Builder setFragmentClass(@NonNull Class<? extends QuickSendFragment> fragmentClass) {
      this.fragmentClass = fragmentClass;
      return this;
    }

    public Builder setNotebookGuid(String guid) {
      arguments.putString("KEY_SELECTED_NOTEBOOK_GUID", guid);
      return this;
    }

    public Builder setCheckBoxText(@Nullable String text, boolean isChecked) {
      arguments.putString("KEY_CHECK_BOX_TEXT", text);
      arguments.putBoolean("KEY_CHECK_BOX_CHECKED", isChecked);
      return this;
    }

    public Builder setEducation(@Nullable String title, @Nullable String message) {
      arguments.putString("KEY_EDUCATION_TITLE", title);
      arguments.putString("KEY_EDUCATION_MESSAGE", message);
      return this;
    }

    /** Whether the sheet opens with all its options shown. */
    public Builder setExpanded(boolean expanded) {
      arguments.putBoolean("KEY_EXPANDED", expanded);
      return this;
    }

    public Builder setShowShareButton(boolean shouldShow) {
      arguments.putBoolean("KEY_SHOW_SHARE_BUTTON", shouldShow);
      return this;
    }

    public Builder setShowTags(boolean shouldShow) {
      arguments.putBoolean("KEY_SHOW_TAGS", shouldShow);
      return this;
    }

    public Builder setTags(ArrayList<String> tags) {
      arguments.putStringArrayList("KEY_TAGS", tags);
      return this;
    }

    public Builder setToast(@Nullable String toast, boolean isChecked) {
      // Stores the text under the checked or the unchecked key; onViewCreated fills in the other
      // key when only one is set.
      arguments.putString(isChecked ? "KEY_TOAST_CHECKED" : "KEY_TOAST_UNCHECKED", toast);
      return this;
    }

    /**
     * The resource must accept one format argument, the notebook name, and its id must be above 0
     * to take effect.
     */
    public Builder setToastWithNotebookNameId(@StringRes int toastWithNotebookNameId) {
      arguments.putInt("KEY_TOAST_WITH_NOTEBOOK_NAME", toastWithNotebookNameId);
      return this;
    }

    public QuickSendFragment build() {
      QuickSendFragment fragment;
      try {
        fragment = fragmentClass.newInstance();
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
        fragment = new QuickSendFragment();
      }
      fragment.setArguments(arguments);
      return fragment;
    }
  }

  /**
   * Immutable notebook details. The parcel holds guid, name, linked and business in that order,
   * and CREATOR reads them back in the same order.
   */
  public static class NotebookInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
      @Override
      public Object createFromParcel(Parcel parcel) {
        // Booleans are stored as bytes, with 1 meaning true.
        return new NotebookInfo(IntentUtil.readString(parcel), IntentUtil.readString(parcel), 1 == parcel.readByte(),
            1 == parcel.readByte());
      }

      @Override
      public NotebookInfo[] newArray(int count) {
        return new NotebookInfo[count];
      }
    };

    private final String mNotebookName;
    private final String mNotebookGuid;
    private final boolean mLinked;
    private final boolean mBusiness;

    NotebookInfo(String guid, String notebookName, boolean linked, boolean business) {
      mNotebookGuid = guid;
      mNotebookName = notebookName;
      mLinked = linked;
      mBusiness = business;
    }

    /**
     * Runs the loader synchronously on the calling thread. An empty guid becomes the personal
     * default notebook guid. Any exception is logged and reported, and the method returns null.
     */
    public static NotebookInfo lookup(String notebookGuid, Account account) {
      try {
        String guid = notebookGuid;
        if (TextUtils.isEmpty(notebookGuid)) {
          guid = account.getInfo().getDefaultNotebookGuid();
        }

        NotebookInfoLoader loader = new NotebookInfoLoader(guid, account);
        return loader.call();
      } catch (Exception exception) {
        LOG.error("NotebookInfo is null, even default notebook wasn't found", null);
        ErrorReporter.report(exception);
      }
      return null;
    }

    public String getNotebookGuid() {
      return mNotebookGuid;
    }

    public String getNotebookName() {
      return mNotebookName;
    }

    public boolean getLinked() {
      return mLinked;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      IntentUtil.writeString(parcel, mNotebookGuid);
      IntentUtil.writeString(parcel, mNotebookName);
      parcel.writeByte(mLinked ? (byte) 1 : 0);
      parcel.writeByte(mBusiness ? (byte) 1 : 0);
    }
  }

  /**
   * Resolves a guid to NotebookInfo on whatever thread calls it; loadNotebook runs it on the io
   * scheduler.
   */
  public static class NotebookInfoLoader implements Callable<NotebookInfo> {

    private final String notebookGuid;
    private final Account account;

    public NotebookInfoLoader(String notebookGuid, Account account) {
      this.notebookGuid = notebookGuid;
      this.account = account;
      Evernote.getAppContext();
    }

    private NotebookInfo resolveDefault() {
      // Treats the account as business if the user is a business user or has a business account.
      // That flag chooses the default guid and the name lookup, and the linked flag comes from the
      // helper.
      boolean business = account.getInfo().isBusinessUser() || account.getInfo().hasBusinessAccount();
      String guid = business ? account.getInfo().getBusinessDefaultNotebookGuid() : account.getInfo().getDefaultNotebookGuid();
      boolean linked = account.notebookHelper().isLinked(guid);
      return new NotebookInfo(guid, account.notebookHelper().getNotebookName(guid, business), linked, business);
    }

    @Override
    public NotebookInfo call() throws Exception {
      // Looks up the guid as a personal notebook first; a match is returned as neither linked nor
      // business.
      String name = account.notebookHelper().getNotebookName(notebookGuid, false);

      if (!TextUtils.isEmpty(name)) {
        return new NotebookInfo(notebookGuid, name, false, false);
      }

      // Next it tries the guid as a linked notebook, which is accepted only when available. A
      // LookupException is logged and falls through. In every other case, such as an unavailable
      // linked notebook, the default notebook is returned.
      name = account.notebookHelper().getNotebookName(notebookGuid, true);
      if (!TextUtils.isEmpty(name)) {
        try {
          if (account.notebookHelper().isLinkedNotebookAvailable(notebookGuid)) {
            boolean business = account.notebookHelper().isBusinessNotebook(notebookGuid);
            return new NotebookInfo(notebookGuid, name, true, business);
          }
        } catch (LookupException e) {
          LOG.error(e.getMessage(), e);
        }
      }

      return resolveDefault();
    }
  }
}
