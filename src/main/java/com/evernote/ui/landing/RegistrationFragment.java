/*
 * Drives a sign-up form hosted by LandingActivityV7: it inflates the form, prefills the email,
 * validates email and password locally, and on submit stores the attempt in Preferences and calls
 * the activity's finishActivity. Almost every action goes through the host activity cast from
 * mActivity, which holds the dialog state (mCurrentDialog, msDialogMessage, mShouldShowDialog) and
 * shows dialogs by numeric id; createDialogById builds two of those dialogs here. Data from the
 * BootstrapManager singleton gates the register button and the legal-link disclaimer, and
 * onCreateView, onResume, onDialogDismissed and onBootstrapInfoReceived each read it again.
 * Results arrive as intents through handleBindIntent and handleIntent, which map error strings to
 * field marks, popups or dialogs. Password checks are debounced on a Handler and leave their
 * message in errorMessage, which the popups and the error dialog then show.
 */
package com.evernote.ui.landing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.BootstrapInfo;
import app.login.BootstrapManager;
import emails.EmailAccountStore;
import kotlin.Pair;
import app.prefs.Preferences;
import account.ChinaRegionUtils;
import account.LoginUtils;
import account.RegistrationApi;
import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.state.State;
import com.evernote.client.BootstrapHelper;
import com.evernote.client.EvernoteSession;
import com.evernote.client.VersionChecker;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.constants.EvernoteUrls;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.ui.widget.EvernoteScrollView;
import com.obnevio.login.AppGlobals;
import com.obnevio.privacy.PrivacyUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The register screen.
 */
public class RegistrationFragment<T extends LandingActivityV7> extends BaseAuthDialogFragment<T> implements LoginIntentHandler, IntentHandler
{
	/**
	 * The four icons form a check/X pair for each field; setFieldConfirmation keeps exactly one
	 * icon of a pair visible, and hideFieldConfirmation hides the password pair.
	 */
	private ImageView passwordXIcon;
	private ImageView passwordCheckIcon;
	private ImageView emailCheckIcon;
	private ImageView emailXIcon;

	// Saved-state key for the entered email
	private static final String FIELD_USERNAME = "EXTRA_PREFILL_USERNAME";
	/**
	 * Codes returned by LoginUtils.validatePassword and matched in validatePasswordInput; any
	 * other code falls through the switch and counts as invalid with the generic message.
	 */
	private static final int PASSWORD_OK = 1;
	private static final int PASSWORD_REQUIRED = 2;
	private static final int PASSWORD_INVALID_LENGTH = 3;
	private static final int PASSWORD_TOO_LONG = 4;
	private static final int PASSWORD_INVALID_WORDS = 5;

	/**
	 * Read once per instance; the debug logs in onCreateView and refreshEmailEditText are written
	 * only when it is true.
	 */
	protected final boolean isProdBuild = AppGlobals.isProdBuild();

	/**
	 * Created without a looper argument, so it runs posted runnables on the thread that
	 * constructed the fragment; the debounced validation runnables are posted to it and cancelled
	 * through it.
	 */
	protected Handler handler = new Handler();

	protected TextView registerButton;
	protected TextView alreadyHaveAccountView;
	private TextView titleOpenKeyboardView;
	protected TextView registerMessageView;
	protected ViewGroup rootLayout;
	protected TextView emailField;
	protected TextView emailPopup;
	protected TextView passwordPopup;
	protected ViewGroup googleSsoLayout;
	protected ViewGroup ssoOrContainer;
	protected ViewGroup confirmEmailLayout;
	protected EvernoteEditText passwordField;
	protected TextView disclaimerView;
	protected TextView errorView;
	protected TextView tryAgainButton;
	protected View focusStealer;
	protected EvernoteScrollView scrollView;
	private PluralFormatter pluralFormatter;


	private TextView titleView;
	/**
	 * These are static, so every instance shares them; onCreateView reloads them from resources
	 * each time, and handleBindIntent matches error text against them, so it depends on
	 * onCreateView having run at least once.
	 */
	private static String captchaErrorText;
	private static String accountExistsText;
	private static String accountDeactivatedText;
	/**
	 * Holds the last validation message. validatePasswordInput writes it on failure and the verify
	 * runnables copy it into the popups; verifyEmailRunnable shows it only when it is non-empty.
	 */
	public String errorMessage;
	/**
	 * Captured when the fragment is constructed; most other methods call
	 * BootstrapManager.getInstance() directly instead.
	 */
	private BootstrapManager bootstrapManager = BootstrapManager.getInstance();

	// when our app's instance is killed by the OS, we want the user's value they have already entered persisted
	@State
	protected boolean mbUserEdited = false;

	/**
	 * Taken from the arguments only on a fresh create; after recreation the saved value stands.
	 */
	@State
	protected boolean mShowFullRegisterPage = false;

	/**
	 * One-shot flags for onMessage: each of its two dialogs is shown at most once per fragment
	 * instance.
	 */
	protected boolean unsupportedVersionDialogPending = true;
	protected boolean messageDialogPending = true;

	// Invoked in the UI thread when button clicked
	private View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Register runs the whole validate-and-submit path in checkWechatAuth before the
			// tracking event is sent; try-again only sets the waiting text and shows the
			// activity's progress.
			final int id = v.getId();
			if (id == R.id.landing_register_button)
			{
				checkWechatAuth();
				EvernoteTracker.trackEventWithParams("login_page", "click_register_button", "", kotlin.collections.MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "click")));
			}
			else if (id == R.id.landing_try_again)
			{
				registerButton.setText(R.string.waiting_for_connection);
				((LandingActivityV7) mActivity).showProgress();
			}
		}
	};

	/** The registration page an account lookup answers to. */
	static final class RegistrationFragmentHolder implements LandingActions
	{
		/**
		 * Lets checkEmailRegistered receive this fragment as a LandingActions even though the
		 * fragment does not implement that interface itself.
		 */
		final RegistrationFragment fragment;

		RegistrationFragmentHolder(RegistrationFragment fragment)
		{
			this.fragment = fragment;
		}
	}

	/**
	 * mCurrentDialog is set before betterShowDialog so the activity records which dialog is up;
	 * the id is the same one that createDialogById builds.
	 */
	static void showEmailInUseDialog(RegistrationFragment fragment)
	{
		((LandingActivityV7) fragment.mActivity).mCurrentDialog = 1053;
		((LandingActivityV7) fragment.mActivity).betterShowDialog(1053);
	}

	final void showRegistrationErrorDialog(String msDialogMessage)
	{
		// A null message keeps whatever msDialogMessage already holds. checkWechatAuth depends on
		// this after a failed validatePasswordInput, because that call has already stored the
		// password error there.
		if (msDialogMessage != null)
		{
			((LandingActivityV7) mActivity).msDialogMessage = msDialogMessage;
		}
		((LandingActivityV7) mActivity).mCurrentDialog = 1052;
		log.debug("showRegistrationErrorDialog(): launching REGISTRATION_ERROR dialog");
		((LandingActivityV7) mActivity).betterShowDialog(1052);
	}

	private boolean checkUnsupportedVersion()
	{
		// Returns true after showing the update dialog and setting mShouldShowDialog; callers stop
		// their own flow on true, so the update prompt comes first.
		if (!VersionChecker.isLastVersionSupported())
		{
			log.debug("checkAndShowUnsupportedVersionDialog - lastSupportedResult() returned false");
			((LandingActivityV7) mActivity).betterShowDialog(3976);
			((LandingActivityV7) mActivity).mShouldShowDialog = true;
			return true;
		}
		return false;
	}

	// verify the email address at least has the right format
	protected Runnable verifyEmailRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Removing its own queued copies first means that a run triggered early does not
			// repeat when an older post comes due.
			handler.removeCallbacks(verifyEmailRunnable);
			String email = getEmail2();
			// A null mActivity counts as failure and takes the error branch.
			if (mActivity != null && ((LandingActivityV7) mActivity).validateEmail(email))
			{
				log.debug("validateEmail()::" + email + "::passed");
				setFieldConfirmation(true, true);
				emailPopup.setVisibility(View.GONE);
			}
			else
			{
				log.debug("validateEmail()::" + email + "::failed");
				if (TextUtils.isEmpty(errorMessage) == false)
				{
					setFieldConfirmation(true, false);
					emailPopup.setText(errorMessage);
					// The popup opens only while the field has focus; otherwise
					// focusChangeListener shows it on the next focus if the text still fails.
					if (emailField.hasFocus())
					{
						emailPopup.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					log.warn("mVerifyEmailRunnable - trying to show error dialog with no error text; aborting");
				}
			}
		}
	};
	protected Runnable verifyPasswordRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Like the email runnable, it clears its own pending posts so an early run does not
			// repeat.
			handler.removeCallbacks(verifyPasswordRunnable);
			String passwordInput = getPassword();
			// On failure validatePasswordInput sets errorMessage, so the popup text set below is
			// the message for this very input.
			if (validatePasswordInput(passwordInput))
			{
				setFieldConfirmation(false, true);
				passwordPopup.setVisibility(View.GONE);
			}
			else
			{
				setFieldConfirmation(false, false);
				passwordPopup.setText(errorMessage);
				if (passwordField.hasFocus())
				{
					passwordPopup.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	TextWatcher passwordWatcher = new TextWatcher()
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Any password edit marks the form as user-edited, which stops refreshEmailEditText
			// from overwriting the email field afterwards.
			mbUserEdited = true;
			hideFieldConfirmation();
			// Debounce: each change cancels the pending check and reposts it, so validation runs
			// 1200 ms after the last change. For example, three characters typed 300 ms apart
			// validate once, 1200 ms after the third. Clearing the field cancels the check without
			// reposting it, so an empty field shows no mark.
			handler.removeCallbacks(verifyPasswordRunnable);
			if (s.length() > 0)
			{
				handler.postDelayed(verifyPasswordRunnable, 1200);
			}
		}
	};

	// Shows or hides the field popups on focus changes and scrolls the focused password field into view
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(final View v, boolean hasFocus)
		{
			// onCreateView attaches this listener only to passwordField; any other view that uses
			// it takes the email branch.
			boolean isPasswordField = v.getId() == R.id.landing_password;
			boolean scrollToField = true;
			if (hasFocus)
			{
				if (isPasswordField)
				{
					String passwordInput = ((EditText) v).getText().toString();
					// Shows the popup again only when it already holds text and the current input
					// still fails, so a field that was never validated shows nothing.
					if (passwordPopup != null && !TextUtils.isEmpty(passwordPopup.getText()) && !validatePasswordInput(passwordInput))
					{
						passwordPopup.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					log.debug("onFocusChange()::email is in focus");
					String email = ((EditText) v).getText().toString();
					if (emailPopup != null)
					{
						if (!TextUtils.isEmpty(emailPopup.getText())
								&& mActivity != null
								&& !((LandingActivityV7) mActivity).validateEmail(email))
						{
							emailPopup.setVisibility(View.VISIBLE);
						}
					}
					// The email branch never scrolls; only the password field is scrolled into
					// view.
					scrollToField = false;
				}
				if (scrollToField)
				{
					// Posted 200 ms later, and scrolls to 20 px above the field's top; for
					// example, a field whose top is at 500 scrolls the view to 480.
					v.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							scrollView.scrollTo(0, v.getTop() - 20);
						}
					}, 200);
				}
			}
			else
			{
				// When the password field loses focus, only its own popup is hidden and the method
				// returns; any other view hides the email popup.
				if (isPasswordField && passwordPopup != null)
				{
					passwordPopup.setVisibility(View.GONE);
					return;
				}
				if (emailPopup != null)
				{
					emailPopup.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Updates the disclaimer message with the legal links of the selected bootstrap profile
	 *
	 */
	private void handleBootstrapInfo()
	{
		log.debug("handleBootstrapInfo");

		// onCreateView assigns rootLayout before it calls updateBootstrapState, so this early
		// return only happens for calls made before inflation.
		if (rootLayout == null)
		{
			log.debug("handleBootstrapInfo - not initialized yet, so returning.");
			return;
		}

		// Does nothing when no profile is selected. Otherwise it sets the disclaimer to the
		// formatted legal links, makes them clickable through LinkMovementMethod, and re-evaluates
		// the register button.
		if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null)
		{
			BootstrapManager.getInstance().selectBootstrapProfile();
			disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
			String disclaimerText = ((LandingActivityV7) mActivity).getString(R.string.registration_disclaimer);
			disclaimerText = EvernoteUrls.formatLegalLinks(disclaimerText, true);
			disclaimerView.setText(Html.fromHtml(disclaimerText));
			disclaimerView.setLinkTextColor(((LandingActivityV7) mActivity).getResources().getColor(R.color.new_evernote_green));
			updateRegisterButton();
		}
	}

	private void updateBootstrapState()
	{
		// Bootstrap info takes precedence; a stored bootstrapMessage goes to onMessage only when
		// the info is absent, and onMessage's flags keep those dialogs one-shot.
		EvernoteSession.AccountInfo bootstrapWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
		if (bootstrapWrapper != null)
		{
			BootstrapInfo info = bootstrapWrapper.getBootstrapInfo();
			if (info != null)
			{
				handleBootstrapInfo();
			}
			else if (!TextUtils.isEmpty(((LandingActivityV7) mActivity).bootstrapMessage))
			{
				onMessage(((LandingActivityV7) mActivity).bootstrapMessage);
			}
		}
		else if (!TextUtils.isEmpty(((LandingActivityV7) mActivity).bootstrapMessage))
		{
			onMessage(((LandingActivityV7) mActivity).bootstrapMessage);
		}
	}

	/**
	 * Some lookups use the parameter and others use this.rootLayout, so the field must already
	 * hold the same inflated layout when this runs, as onCreateView arranges.
	 */
	protected void initViews(ViewGroup rootLayout)
	{
		disclaimerView = (TextView) rootLayout.findViewById(R.id.landing_disclaimer);
		registerButton = (TextView) rootLayout.findViewById(R.id.landing_register_button);
		tryAgainButton = (TextView) rootLayout.findViewById(R.id.landing_try_again);
		errorView = (TextView) rootLayout.findViewById(R.id.landing_error);
		emailCheckIcon = (ImageView) rootLayout.findViewById(R.id.landing_email_check);
		passwordCheckIcon = (ImageView) rootLayout.findViewById(R.id.landing_password_check);
		emailXIcon = (ImageView) rootLayout.findViewById(R.id.landing_email_x);
		passwordXIcon = (ImageView) rootLayout.findViewById(R.id.landing_password_x);
		emailPopup = (TextView) rootLayout.findViewById(R.id.email_popup);
		passwordPopup = (TextView) rootLayout.findViewById(R.id.password_popup);
		emailField = (TextView) rootLayout.findViewById(R.id.landing_email);
		emailField.setHint(R.string.email);
		alreadyHaveAccountView = (TextView) rootLayout.findViewById(R.id.already_have_account_sign_in);
		passwordField = (EvernoteEditText) rootLayout.findViewById(R.id.landing_password);
		googleSsoLayout = (ViewGroup) this.rootLayout.findViewById(R.id.google_sso_layout);
		ssoOrContainer = (ViewGroup) this.rootLayout.findViewById(R.id.sso_or_container);
		confirmEmailLayout = (ViewGroup) this.rootLayout.findViewById(R.id.confirm_email_layout);
		scrollView = (EvernoteScrollView) this.rootLayout.findViewById(R.id.landing_scroll_view);
		focusStealer = this.rootLayout.findViewById(R.id.focus_stealer);
		emailPopup = (TextView) this.rootLayout.findViewById(R.id.email_popup);
		passwordPopup = (TextView) this.rootLayout.findViewById(R.id.password_popup);
		registerMessageView = (TextView) this.rootLayout.findViewById(R.id.yx_register_msg);
		titleView = (TextView) this.rootLayout.findViewById(R.id.registration_title);
		titleOpenKeyboardView = (TextView) this.rootLayout.findViewById(R.id.registration_title_open_keyboard);

		// Casts the layout params to LinearLayout.LayoutParams, so registerMessageView must sit
		// inside a LinearLayout in the inflated layout.
		LayoutMarginHelper.applyLandingMargins(registerMessageView, (LinearLayout.LayoutParams) registerMessageView.getLayoutParams(), getResources());
	}

	public String getEmail2()
	{
		return emailField == null ? "" : emailField.getText().toString().trim();
	}

	public String getPassword()
	{
		// Has no null check, so passwordField must already be bound. Trimming means " pw1 " is
		// validated and stored as "pw1".
		return passwordField.getText().toString().trim();
	}

	/**
	 * Empty in this class. checkWechatAuth calls it, with the fragment wrapped in
	 * RegistrationFragmentHolder, when the email fails local validation, and then returns.
	 */
	protected void checkEmailRegistered(String email, LandingActions act)
	{
	}

	@Override
	public final boolean handleBindIntent(Intent intent)
	{
		// Marks the bootstrap manager as not ready before the result is examined.
		bootstrapManager.setReady(false);
		Bundle extras = intent.getExtras();
		String email;
		// On an OpenID error the email carried by the intent is used instead of the field's
		// current text.
		if (RegistrationApi.hasOpenIdError(intent))
		{
			email = intent.getStringExtra("email");
		}
		else
		{
			email = getEmail2();
		}
		String passwordText = getPassword();
		// A status of 1 returns false and leaves the intent unhandled. Any other status, including
		// the default 0 when the extra is missing, is treated as an error and needs an "error"
		// string in the extras.
		int status = extras.getInt("status", 0);
		log.debug("handleRegisterResult() for::email=" + email + "::result=" + status + "::status="
				+ extras.getString("error"));
		if (status == 1)
		{
			return false;
		}
		else
		{
			String alert = extras.getString("error");
			// Substring match against the static captcha text. After checkAccountExists is called,
			// the entered email and password are stored as extras on the activity's intent.
			if (alert.contains(captchaErrorText))
			{
				((LandingActivityV7) mActivity).checkAccountExists("CAPTCHA_FRAGMENT_TAG");
				Intent myIntent = ((LandingActivityV7) mActivity).getIntent();
				myIntent.putExtra("email", email);
				myIntent.putExtra("password", passwordText);
				((LandingActivityV7) mActivity).setIntent(myIntent);
			}
			else if (alert.equals(((LandingActivityV7) mActivity).getString(R.string.cant_register)))
			{
				// The generic cannot-register text gets the try-again-later text appended,
				// separated by a space, before it is shown.
				alert += " " + ((LandingActivityV7) mActivity).getString(R.string.please_try_again_later);
				((LandingActivityV7) mActivity).showRegisterError2(alert);
			}
			else
			{
				// An email conflict shows dialog 1056 and returns at once, skipping the field
				// marks below.
				if (RegistrationApi.hasEmailConflictError(intent) && mActivity != null)
				{
					((LandingActivityV7) mActivity).betterShowDialog(1056);
					return true;
				}
				if (RegistrationApi.hasOpenIdError(intent))
				{
					((LandingActivityV7) mActivity).startSsoLogin(email);
				}
				else if (alert.equals(((LandingActivityV7) mActivity).getString(R.string.account_exists)))
				{
					// The email field is marked invalid only when the result's email still equals
					// the field; if the user has typed a different address since submitting, the
					// icons are left alone.
					if (email.equals(getEmail2()))
					{
						setFieldConfirmation(true, false);
						emailPopup.setText(alert);
					}
					((LandingActivityV7) mActivity).msDialogMessage = ((LandingActivityV7) mActivity).getString(R.string.email_in_use_dialog);
					((LandingActivityV7) mActivity).mCurrentDialog = 1053;
					// When the fragment is not resumed, the message and dialog id are still stored
					// on the activity, and mShouldShowDialog is set instead of showing the dialog
					// now.
					if (resumed)
					{
						((LandingActivityV7) mActivity).betterShowDialog(1053);
					}
					else
					{
						((LandingActivityV7) mActivity).mShouldShowDialog = true;
					}
				}
				else
				{
					// The two substring checks run independently, so an alert containing both
					// markers ends with the account_exists popup text, which is set last. The raw
					// alert is then shown through showRegisterError2 either way.
					if (alert.contains(accountDeactivatedText))
					{
						if (email.equals(getEmail2()))
						{
							setFieldConfirmation(true, false);
							emailPopup.setText(R.string.account_deactivated);
						}
					}
					if (alert.contains(accountExistsText))
					{
						if (email.equals(getEmail2()))
						{
							setFieldConfirmation(true, false);
							emailPopup.setText(R.string.account_exists);
						}
					}
					((LandingActivityV7) mActivity).showRegisterError2(alert);
				}
			}
		}
		// Every error path reaches this return or an earlier return true, so each one marks the
		// intent as handled.
		return true;
	}

	protected void openExistingAccountLogin()
	{
		// existing account flow
		((LandingActivityV7) mActivity).startLanding(false, true, false, false,false);
	}

	@Override
	public final void onDialogDismissed()
	{
		// Mirrors updateBootstrapState but goes through onBootstrapInfoReceived, which also
		// refreshes the email field, the disclaimer and the message view.
		if (mActivity == null)
		{
			log.warn("notifyVisible(): null mActivity");
			return;
		}
		EvernoteSession.AccountInfo session = BootstrapManager.getInstance().getBootstrapInfoWrapper();
		if (session != null)
		{
			BootstrapInfo info = session.getBootstrapInfo();
			if (info != null)
			{
				onBootstrapInfoReceived(info);
			}
			else if (!TextUtils.isEmpty(((LandingActivityV7) mActivity).bootstrapMessage))
			{
				onMessage(((LandingActivityV7) mActivity).bootstrapMessage);
			}
		}
		else if (!TextUtils.isEmpty(((LandingActivityV7) mActivity).bootstrapMessage))
		{
			onMessage(((LandingActivityV7) mActivity).bootstrapMessage);
		}
		refreshForSplitTestGroup();
	}

	/**
	 * Overridden with an empty body and no super call, so no superclass behaviour runs for
	 * visibility hints.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needs mActivity to be set by this point; the formatter produces the plural
		// password-length messages in validatePasswordInput.
		pluralFormatter = new PluralFormatter(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Refreshes the static match strings that handleBindIntent compares error text against.
		captchaErrorText = ((LandingActivityV7) mActivity).getString(R.string.invalid_captcha);
		accountExistsText = ((LandingActivityV7) mActivity).getString(R.string.account_exists);
		accountDeactivatedText = ((LandingActivityV7) mActivity).getString(R.string.account_deactivated);

		// The field is assigned here, before initViews, because initViews reads this.rootLayout
		// for several of its lookups.
		rootLayout = (ViewGroup) inflater.inflate(getLayoutId(), container, false);

		initViews(rootLayout);

		String signInText = ((LandingActivityV7) mActivity).getString(R.string.sign_in_caps);
		String fullText = ((LandingActivityV7) mActivity).getString(R.string.already_have_account) + " " + signInText;
		SpannableString styledText = new SpannableString(fullText);
		// Colours from the first occurrence of the sign-in text to the end; for example, with
		// "Have an account?" + " " + "SIGN IN", only "SIGN IN" turns green.
		styledText.setSpan(new ForegroundColorSpan(((LandingActivityV7) mActivity).getResources().getColor(R.color.new_evernote_green)), fullText.indexOf(signInText), fullText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if (alreadyHaveAccountView != null)
		{
			alreadyHaveAccountView.setText(styledText);
		}

		rootLayout.setBackgroundColor(((LandingActivityV7) mActivity).getResources().getColor(R.color.white));

		registerButton.setOnClickListener(buttonClickListener);
		// The placeholders are filled with empty strings until handleBootstrapInfo or
		// updateDisclaimer replaces the text with the formatted legal links.
		disclaimerView.setText(String.format(((LandingActivityV7) mActivity).getString(R.string.registration_disclaimer), "", "", "", ""));

		emailField.setOnClickListener(new EmailClickListener(this));
		passwordField.setOnKeyListener(new RegistrationEnterKeyListener(this));
		passwordField.setOnFocusChangeListener(focusChangeListener);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		passwordField.addTextChangedListener(passwordWatcher);

		// Prefills the email last attempted in checkWechatAuth; the saved state applied below and
		// refreshEmailEditText in onResume can replace it.
		String emailAddress = Preferences.regAttemptedEmailPref.get();
		if (!TextUtils.isEmpty(emailAddress))
		{
			emailField.setText(emailAddress);
		}

		// The button starts disabled with the waiting text; updateRegisterButton, called below,
		// enables it once bootstrap info is present, or at once when no profile is selected.
		registerButton.setEnabled(false);
		registerButton.setText(R.string.waiting_for_connection);

		refreshForSplitTestGroup();
		updateBootstrapState();

		this.rootLayout = rootLayout;

		// Check if we should show the full registration page
		Bundle bundleArgs = getArguments();
		// The argument is read only on a fresh create; after recreation the restored
		// mShowFullRegisterPage value is kept.
		if (savedInstanceState == null && bundleArgs != null)
		{
			mShowFullRegisterPage = bundleArgs.getBoolean("SHOW_FULL_REGISTER_PAGE", false);
		}

		if (isProdBuild)
		{
			log.debug("onCreateView - mShowFullRegisterPage:" + mShowFullRegisterPage);
		}

		BootstrapManager.getInstance().selectBootstrapProfile();

		updateRegisterButton();

		// Re-applies the listener and the placeholder disclaimer; if handleBootstrapInfo has
		// already set the linked text, this replaces it until onResume calls updateDisclaimer.
		registerButton.setOnClickListener(buttonClickListener);

		disclaimerView.setText(String.format(((LandingActivityV7) mActivity).getString(R.string.registration_disclaimer), "", "", "", ""));
		EvernoteEditText.BackKeyListener backListener = new EvernoteEditText.BackKeyListener()
		{
			@Override
			public void onBackPressed()
			{
				// Drop focus on whatever field currently
				// has it.
				focusStealer.requestFocus();
			}
		};
		// Applied after the preference prefill, so a saved email wins over the last attempted one.
		if (savedInstanceState != null && savedInstanceState.containsKey(FIELD_USERNAME))
		{
			emailField.setText(savedInstanceState.getString(FIELD_USERNAME));
		}
		passwordField.setBackListeningInterface(backListener);
		refreshForSplitTestGroup();

		return rootLayout;
	}

	@Override
	public void onResume()
	{
		log.debug("onResume");
		super.onResume();

		// The profile and bootstrap state are read again on every resume, and then the email
		// suggestion, the disclaimer and the message view are refreshed in that order.
		BootstrapManager.getInstance().selectBootstrapProfile();
		updateBootstrapState();

		refreshEmailEditText();
		updateDisclaimer();
		hideLoadingView();
	}

	@Override
	public void onSaveInstanceState(Bundle out)
	{
		// Saves the trimmed email under FIELD_USERNAME, which onCreateView puts back into the
		// field on recreation.
		out.putString(FIELD_USERNAME, getEmail2());
		super.onSaveInstanceState(out);
	}

	/**
	 * refreshEmailEditText
	 * refresh the email editText control with default values
	 */
	public final void refreshEmailEditText()
	{
		if (null == emailField)
		{
			log.error("refreshEmailEditTextAdapterAndText - mEditEmail is null; aborting");
			return;
		}

		List<String> emailAddressList = new ArrayList<String>();

		// Add the known account email addresses
		String accountEmailAddresses = EmailAccountStore.getInstance().getEmailAddresses();

		for (String emailAddress : accountEmailAddresses.split(","))
		{
			if (!TextUtils.isEmpty(emailAddress))
			{
				emailAddressList.add(emailAddress);
			}
		}

		List<String> bootstrapEmailAddressList = new ArrayList<String>();

		EvernoteSession.AccountInfo bootstrapWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
		if (bootstrapWrapper != null)
		{
			BootstrapInfo info = bootstrapWrapper.getBootstrapInfo();
			if (info != null && info.getProfiles() != null
					&& info.getProfiles().size() > 0)
			{
				String emailAddresses = "";
				for (String emailAddress : emailAddresses.split(","))
				{
					if (!TextUtils.isEmpty(emailAddress))
					{
						bootstrapEmailAddressList.add(emailAddress);
					}
				}
			}
		}

		// remove the bootstrap list if present
		emailAddressList.removeAll(bootstrapEmailAddressList);
		// Prefilling needs a live activity with registration enabled, isRegisterWithFacebook()
		// returning false, and at least one address left after the removal.
		boolean prepopulateEmailAddress = !((LandingActivityV7) mActivity).isFinishing() && ((LandingActivityV7) mActivity).isRegistrationEnabled() &&
				!BootstrapManager.getInstance().isRegisterWithFacebook() && emailAddressList.size() > 0;

		if (isProdBuild)
		{
			log.debug("refreshEmailEditTextAdapterAndText - suggest = " + prepopulateEmailAddress + "; mbUserEdited = " + mbUserEdited);
		}

		// if we have values and not editing populate with the email address automatically
		if (prepopulateEmailAddress && !mbUserEdited)
		{
			emailField.setText(emailAddressList.get(0));
		}
	}

	/**
	 * refreshForSplitTestGroup
	 * refreshes the UI depending on the split test.
	 */
	public final void refreshForSplitTestGroup()
	{
		if (alreadyHaveAccountView != null)
		{
			alreadyHaveAccountView.setVisibility(View.VISIBLE);
			// Opens the existing-account flow with the same arguments as openExistingAccountLogin.
			alreadyHaveAccountView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// existing account flow
					((LandingActivityV7) mActivity).startLanding(false, true, false, false,false);
				}
			});
		}
		else
		{
			log.debug("refreshForSplitTestGroup - mAlreadyHaveAccountView is null");
		}

		// if we are still initialized only then we can continue
		if (registerButton != null && googleSsoLayout != null && confirmEmailLayout != null)
		{
			// show the email panel, hide SSO
			registerButton.setVisibility(View.VISIBLE);
			// Whatever the test group, this always shows the email panel, hides both SSO views,
			// and sets the disclaimer's visibility from the privacy agreement.
			confirmEmailLayout.setVisibility(View.VISIBLE);
			googleSsoLayout.setVisibility(View.GONE);
			ssoOrContainer.setVisibility(View.GONE);

			// the disclaimer is only shown while the privacy terms are not agreed
			if (!PrivacyUtils.isPrivacyAgreed())
			{
				disclaimerView.setVisibility(View.VISIBLE);
			}
			else
			{
				disclaimerView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * A subclass that overrides this must keep every view id that initViews looks up in its
	 * layout.
	 */
	protected int getLayoutId()
	{
		return R.layout.landing_registration_fragment_v7_visual_cleanup;
	}

	@Override
	public int getLoginLayoutId()
	{
		return 1050;
	}

	@Override
	public final boolean onSoftKeyboardStateChanged(boolean isKeyboardVisible)
	{
		// The keyboard flag is ignored: the regular title is always shown, the open-keyboard title
		// hidden, and false returned.
		if (titleView != null)
		{
			titleView.setVisibility(View.VISIBLE);
		}

		if (titleOpenKeyboardView != null)
		{
			titleOpenKeyboardView.setVisibility(View.GONE);
		}

		return false;
	}

	protected final void hideFieldConfirmation()
	{
		try
		{
			// Resets only the password indicators and popup; the email marks stay. Exceptions,
			// such as those from views not yet bound, are logged instead of thrown.
			passwordXIcon.setVisibility(View.GONE);
			passwordCheckIcon.setVisibility(View.GONE);
			passwordPopup.setVisibility(View.GONE);
			passwordPopup.setText("");
		}
		catch (Exception e)
		{
			log.error("hideFieldConfirmation - exception thrown: ", e);
		}
	}

	protected void checkWechatAuth()
	{
		((LandingActivityV7) mActivity).showProgress();
		// Submit runs in order: progress, version check, local email check, password check,
		// network check, then storing the attempt. Each failed check returns early, leaving
		// progress to whatever it calls.
		BootstrapManager.getInstance().selectBootstrapProfile();
		if (checkUnsupportedVersion())
		{
			return;
		}

		// Cancels the pending debounced checks so they cannot change the popups once submission
		// has started.
		handler.removeCallbacks(verifyEmailRunnable);
		handler.removeCallbacks(verifyPasswordRunnable);
		String email = getEmail2();
		String passwordText = getPassword();
		log.debug("submit()::email=" + email);
		// A null mActivity skips the email check and goes on to the password.
		if (mActivity != null && !((LandingActivityV7) mActivity).validateEmail(email))
		{
			checkEmailRegistered(email, new RegistrationFragmentHolder(this));
			return;
		}

		if (!validatePasswordInput(passwordText))
		{
			this.showRegistrationErrorDialog(null);
			return;
		}

		// bail out when the network is unreachable
		if (LoginUtils.isNetworkUnavailable(mActivity))
		{
			this.showRegistrationErrorDialog(((LandingActivityV7) mActivity).getString(R.string.network_is_unreachable));
			return;
		}
		((LandingActivityV7) mActivity).clearState();

		// Stores the attempt: email and password are saved after trimming, the mobile entry is
		// cleared and the one-click flag set to false; then the activity is finished.
		Preferences.regAttemptedEmailPref.set(getEmail2());
		Preferences.regAttemptedMobilePref.clear();
		Preferences.regAttemptedPassPref.set(getPassword());
		Preferences.regOneClickPref.set(false);

		((LandingActivityV7) mActivity).finishActivity();
	}

	@Override
	public final String getTitleText(Context context)
	{
		return context.getString(R.string.create_account_caps);
	}


	private void updateDisclaimer()
	{
		if (disclaimerView == null)
		{
			return;
		}

		EvernoteSession.AccountInfo bootstrapWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
		if (bootstrapWrapper != null)
		{
			BootstrapInfo info = bootstrapWrapper.getBootstrapInfo();

			if (info != null
					&& info.getProfiles() != null
					&& info.getProfiles().size() > 0)
			{
				disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
				String disclaimerText = ((LandingActivityV7) mActivity).getString(R.string.registration_disclaimer);
				disclaimerText = EvernoteUrls.formatLegalLinks(disclaimerText, true);
				disclaimerView.setText(Html.fromHtml(disclaimerText));
				disclaimerView.setLinkTextColor(((LandingActivityV7) mActivity).getResources().getColor(R.color.new_evernote_green));
			}
		}
	}

	protected final void updateRegisterButton()
	{
		if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null)
		{

			String prodName;
			if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null)
			{
				// prodName picks one of two literal labels from the profile name. The bootstrap
				// state is set to BootstrapHelper.bootstrapState when the label is the second
				// literal, and to 0 otherwise.
				prodName = "Evernote-China".equals(BootstrapManager.getInstance().getSelectedBootstrapProfile().getName()) ? "印象笔记" : "Evernote";

				EvernoteSession.AccountInfo bootstrapWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
				if (bootstrapWrapper != null)
				{
					BootstrapInfo info = bootstrapWrapper.getBootstrapInfo();

					if (info != null)
					{
						BootstrapManager.getInstance().setBootstrapState(prodName.equals("Evernote") ?
								BootstrapHelper.bootstrapState : 0);

						// With a profile selected, the button is enabled only when bootstrap info
						// exists; otherwise it keeps its current state, such as disabled with the
						// waiting text from onCreateView.
						registerButton.setEnabled(true);
						registerButton.setText(R.string.create_account_caps);

						errorView.setVisibility(View.GONE);
						tryAgainButton.setVisibility(View.GONE);
					}
				}
			}
		}
		else
		{
			ChinaRegionUtils.isChineseLocale(((LandingActivityV7) mActivity).getResources().getConfiguration().locale);
			// With no profile selected, the button is enabled at once, without waiting for
			// bootstrap info.
			registerButton.setEnabled(true);
			registerButton.setText(R.string.create_account_caps);

			errorView.setVisibility(View.GONE);
			tryAgainButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onMessage(String message)
	{
		// On the first message the update dialog takes priority if the version is unsupported; a
		// later call then shows dialog 1059 once. After both flags are false, further messages
		// show nothing.
		if (unsupportedVersionDialogPending && !VersionChecker.isLastVersionSupported())
		{
			((LandingActivityV7) mActivity).betterShowDialog(3976);
			unsupportedVersionDialogPending = false;
		}
		else if (messageDialogPending)
		{
			((LandingActivityV7) mActivity).betterShowDialog(1059);
			messageDialogPending = false;
		}
	}

	@Override
	public void onBootstrapInfoReceived(BootstrapInfo info)
	{
		log.debug("bootstrapInfoReceived");

		// Ignores its argument and reads the bootstrap state from BootstrapManager through
		// handleBootstrapInfo and the later calls.
		handleBootstrapInfo();

		refreshEmailEditText();
		updateDisclaimer();
		hideLoadingView();
	}

	protected void hideLoadingView()
	{

		// Hides the message view only when a profile is selected; without one the view keeps its
		// visibility from the inflated layout.
		if (BootstrapManager.getInstance().getSelectedBootstrapProfile() != null)
		{
			if (registerMessageView != null)
			{
				BootstrapHelper.getLocalizedText(BootstrapManager.getInstance()
						.getSelectedBootstrapProfile().getSettings().getYXRegisterViewMsg());

				registerMessageView.setVisibility(View.GONE);
			}
		}
	}

	protected final void setFieldConfirmation(boolean email, boolean valid)
	{
		try
		{
			// The email flag picks the field's pair and valid picks which icon shows, e.g. (true,
			// false) shows the email X and hides the email check. Exceptions from unbound views
			// are logged.
			if (email)
			{
				if (valid)
				{
					emailCheckIcon.setVisibility(View.VISIBLE);
					emailXIcon.setVisibility(View.GONE);
				}
				else
				{
					emailCheckIcon.setVisibility(View.GONE);
					emailXIcon.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (valid)
				{
					passwordCheckIcon.setVisibility(View.VISIBLE);
					passwordXIcon.setVisibility(View.GONE);
				}
				else
				{
					passwordCheckIcon.setVisibility(View.GONE);
					passwordXIcon.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e)
		{
			log.error("setFieldConfirmation - exception thrown: ", e);
		}
	}

	// validates the password locally; on failure the error text is kept for the popup and the dialog
	protected final boolean validatePasswordInput(String passwordText)
	{
		// Starts from the generic invalid-password text; each failing code replaces it with a more
		// specific message.
		String message = ((LandingActivityV7) mActivity).getString(R.string.invalid_password);
		boolean valid = false;

		// Receives the trimmed text and the raw field text. For example, PASSWORD_INVALID_LENGTH
		// formats the too-short template with "6", and PASSWORD_TOO_LONG formats the too-long
		// template with "64".
		switch (LoginUtils.validatePassword(passwordText, passwordField.getText().toString()))
		{
			case PASSWORD_INVALID_LENGTH:
				message = pluralFormatter.formatTemplate(R.string.plural_password_too_short, Integer.toString(6));
				break;

			case PASSWORD_INVALID_WORDS:
				message = ((LandingActivityV7) mActivity).getString(R.string.invalid_password) + " "
						+ ((LandingActivityV7) mActivity).getString(R.string.please_try_again);
				break;
			case PASSWORD_TOO_LONG:
				message = pluralFormatter.formatTemplate(R.string.plural_password_too_long, Integer.toString(64));
				break;
			case PASSWORD_REQUIRED:
				message = ((LandingActivityV7) mActivity).getString(R.string.password_required);
				break;
			case PASSWORD_OK:
				valid = true;
				break;
		}

		// A failure writes the message to both errorMessage and msDialogMessage; a success leaves
		// the earlier text in place.
		if (!valid)
		{
			errorMessage = message;
			((LandingActivityV7) mActivity).msDialogMessage = message;
		}
		return valid;
	}

	@Override
	public final void refreshSso()
	{
		refreshForSplitTestGroup();
	}

	@Override
	public final boolean handleLoginIntent(Intent intent)
	{
		// not interested in login here
		return false;
	}

	@Override
	public final boolean handleIntent(Intent intent)
	{
		// Statuses 1 and 4 return false. Any other status needs an "error" string, because equals
		// is called on it below.
		int status = intent.getIntExtra("status", 0);
		final String alert = intent.getStringExtra("error");
		log.info("handleLoginStatus()::result=" + status + " mesg=" + alert);

		if (mActivity == null)
		{
			log.warn("handleLoginResult(): mActivity is null");
			return false;
		}
		((LandingActivityV7) mActivity).mCurrentDialog = null;

		if ((status == 1 || status == 4) == false)
		{
			if (alert.equals(((LandingActivityV7) mActivity).getString(R.string.sso_associate_desc)))
			{
				((LandingActivityV7) mActivity).startSsoLogin(intent.getStringExtra("extra"));
				return true;
			}

			// An SSO-required alert returns false without logging or showing a dialog.
			if (alert.equals(((LandingActivityV7) mActivity).getString(R.string.sso_authentication_required)))
			{
				return false;
			}
			log.error(alert);

			// check if there's an update available and prompt for that first
			if (checkUnsupportedVersion())
			{
				return true;
			}

			((LandingActivityV7) mActivity).msDialogMessage = ((LandingActivityV7) mActivity).getString(R.string.registered_but_cant_login);
			((LandingActivityV7) mActivity).mCurrentDialog = 1054;
			// As in handleBindIntent, a fragment that is not resumed only sets mShouldShowDialog,
			// with the message and id already stored on the activity.
			if (resumed)
			{
				((LandingActivityV7) mActivity).betterShowDialog(1054);
			}
			else
			{
				((LandingActivityV7) mActivity).mShouldShowDialog = true;
			}
			return true;
		}
		return false;
	}

	@Override
	public Dialog createDialogById(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case 1053:
				// The title and description switch when this is a RegistrationFragmentFromWechat
				// instance; the neutral button opens the existing-account login.
				boolean isWeChatRegistration = this instanceof RegistrationFragmentFromWechat;

				dialog = ((LandingActivityV7) mActivity).buildErrorNeutralActionDialog(
						((LandingActivityV7) mActivity).getString(isWeChatRegistration ? R.string.wechat_account_exist_title : R.string.register_error),
						((LandingActivityV7) mActivity).getString(isWeChatRegistration ? R.string.wechat_account_exist_desc : R.string.email_in_use_dialog),
						((LandingActivityV7) mActivity).getString(R.string.ok),
						((LandingActivityV7) mActivity).getString(R.string.sign_in),
						new Runnable()
						{
							@Override
							public void run()
							{
								// existing account flow
								openExistingAccountLogin();
							}
						});
				break;
			case 1054:
				// Its runnable opens the existing-account login, like the neutral action of dialog
				// 1053.
				dialog = ((LandingActivityV7) mActivity).buildErrorDialog(
						((LandingActivityV7) mActivity).getString(R.string.register_error),
						((LandingActivityV7) mActivity).getString(R.string.registered_but_cant_login),
						((LandingActivityV7) mActivity).getString(R.string.ok),
						new Runnable()
						{
							@Override
							public void run()
							{
								// existing account flow
								openExistingAccountLogin();
							}
						}, false);
				break;
			default:
		}
		// Any id other than 1053 and 1054 returns null.
		return dialog;
	}
}
