package com.evernote.ui.tablet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.DialogProducer;
import com.evernote.common.ErrorReporter;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.NoteListFragment;
import com.evernote.ui.NoteViewFragment;
import com.evernote.ui.gestureframework.EAbsoluteLayout;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.util.IntentUtils;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

/**
 * Wrapper for the note view fragments that adds the ability for the user to scroll through notes
 */
public abstract class NoteViewActivity extends EvernoteFragmentActivity implements NoteListFragment.PositionResolver {
    protected static final Logger2 LOG = Logger2.getLogger(NoteViewActivity.class);
    protected Handler handler = new Handler();
    NoteViewFragment noteViewFragment = null;
    NoteListFragment noteListFragment = null;
    ViewGroup noteListRight = null;
    View currentShadow = null;
    View rightShadow = null;
    View bottomShadow = null;
    protected ImageView currentMoreButton;
    protected ImageView rightMoreButton;
    protected ImageView bottomMoreButton;
    protected TextView hideViewText;
    int basePaddingTop = -1;
    int basePaddingBottom = -1;
    int basePaddingLeft = -1;
    int basePaddingRight = -1;
    boolean singleNote = true;
    boolean galleryEnabled = true;
    ViewGroup.LayoutParams rightLayoutParams = null;
    int rightId = 0;
    ViewGroup.LayoutParams bottomLayoutParams = null;
    int bottomId = 0;
    protected boolean fullScreen = false;
    protected EAbsoluteLayout baseLayout;
    protected Animation fadeOutAnimation = null;
    protected GestureDetector gestureDetector = null;

    @SuppressLint("ClickableViewAccessibility")
    protected void setupListeners() {
        if (hideViewText != null && noteListFragment != null) {
            gestureDetector = new GestureDetector(this, new GestureHandler());
            hideViewText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Always false to let click listeners work
                    return false;
                }
            });
        }
        if (bottomMoreButton != null && noteListFragment != null) {
            bottomMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomMoreButton.getVisibility() == View.GONE) {
                        showMoreButton();
                    } else {
                        if (noteListRight.getVisibility() != View.VISIBLE) {
                            showGallery();
                        } else {
                            hideGallery();
                        }
                    }
                }
            });
        }
        if (rightMoreButton != null && noteListFragment != null) {
            rightMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightMoreButton.getVisibility() == View.GONE) {
                        showMoreButton();
                    } else {
                        if (noteListRight.getVisibility() != View.VISIBLE) {
                            showGallery();
                        } else {
                            hideGallery();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int resolvePosition(final NoteHelper helper, final int position, final String query) {
        LOG.debug("noteListUpdated() - helperCount=" + (helper == null ? "null" : helper.getCount()) + " pos=" + position, null);
        if (helper != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A count of 0 or 1 both count as a single note, so the gallery and its button
                    // are suppressed.
                    if (helper.getCount() <= 1) {
                        singleNote = true;
                        setGalleryVisible(false);
                        fadeOutButton();
                    } else if (DeviceUtil.isLargeScreen() && !fullScreen) {
                        singleNote = false;
                        setGalleryVisible(true);
                    } else {
                        singleNote = false;
                        showMoreButton();
                    }
                }
            });
        }
        return -1;
    }

    @Override
    public Dialog buildDialog(final int dialogCode, int bundleCode) {
        LOG.debug("buildDialog " + "id=" + dialogCode + ", arg=" + bundleCode, null);
        // Dialog codes are routed to whichever fragment owns them, with the note view checked
        // first.
        if (noteViewFragment != null && ErrorReporter.isOwnedBy(dialogCode, noteViewFragment)) {
            return noteViewFragment.createDialog(dialogCode, bundleCode);
        }
        if (noteListFragment != null && ErrorReporter.isOwnedBy(dialogCode, noteListFragment)) {
            return noteListFragment.createDialog(dialogCode, bundleCode);
        }
        return super.buildDialog(dialogCode);
    }

    @Override
    public EvernoteFragment createFragment() {
        return null;
    }

    /**
     * Collapsing is only allowed where the gallery is an overlay, that is, on a small screen or in
     * full screen. The docked gallery on large screens is left alone.
     */
    protected void hideGallery() {
        if (!DeviceUtil.isLargeScreen() || fullScreen) {
            if (noteListRight != null && noteListRight.getVisibility() == View.VISIBLE) {
                setGalleryVisible(false);
                if (currentMoreButton == rightMoreButton) {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_open_gallery_ls);
                } else {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_open_gallery);
                }
                showMoreButton();
            }
        }
    }

    /**
     * Only relevant when more than one note exists. Any pending auto-hide is cancelled first so
     * the fade is not triggered twice. The button is not faded while the gallery is open, because
     * it then acts as the close control.
     */
    protected void fadeOutButton() {
        if (!singleNote) {
            handler.removeCallbacks(hideButtonsRunnable);
            if (noteListRight.getVisibility() != View.VISIBLE) {
                currentMoreButton.startAnimation(fadeOutAnimation);
            }
        }
    }

    @Override
    public void handleFragmentAction(Fragment fragment, final Intent intent, int requestType, Bundle fragmentIdentifier) {
        if (noteListFragment != null) {
            LOG.debug("handleFragmentAction() fragment=" + fragment + " component=" + intent.getComponent(), null);
            ComponentName comp = intent.getComponent();
            if (comp != null) {
                String shortClassName = comp.getShortClassName();
                LOG.debug("handleFragmentAction() shortClassName=" + shortClassName, null);
                if (shortClassName != null) {
                    // Intents for this same activity are handled in place by the current fragment
                    // instead of stacking a new activity. This only applies when a note list
                    // exists.
                    if (shortClassName.contains("NoteViewActivity") && noteViewFragment != null) {
                        noteViewFragment.handleNewIntent(intent);
                        return;
                    }
                }
            }
        }
        super.handleFragmentAction(fragment, intent, requestType, fragmentIdentifier);
    }

    @Override
    protected boolean handleSyncEvent(Context context, Intent intent) {
        LOG.debug("handleSyncEvent()", null);
        if (noteViewFragment != null) {
            noteViewFragment.handleSyncEvent(context, intent);
        }
        if (noteListFragment != null) {
            noteListFragment.handleSyncEvent3(context, intent);
        }
        return false;
    }

    /**
     * The button only appears on small screens or in full screen; large screens outside full
     * screen show the gallery docked instead. While the gallery is closed, the button auto-hides
     * after 5000 ms. While it is open, the button stays visible with the close icon.
     */
    protected void showMoreButton() {
        if (!galleryEnabled) {
            return;
        }
        // Any earlier timer is cleared so that repeated calls restart the 5000 ms window instead
        // of stacking hides.
        handler.removeCallbacks(hideButtonsRunnable);
        if (currentMoreButton != null && !singleNote && (!DeviceUtil.isLargeScreen() || fullScreen)) {
            currentMoreButton.setVisibility(View.VISIBLE);
            if (noteListRight.getVisibility() != View.VISIBLE) {
                handler.postDelayed(hideButtonsRunnable, 5000);
                if (currentMoreButton == rightMoreButton) {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_open_gallery_ls);
                } else {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_open_gallery);
                }
            } else {
                if (currentMoreButton == rightMoreButton) {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_close_gallery_ls);
                } else {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_close_gallery);
                }
            }
        }
    }

    final Runnable hideButtonsRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutButton();
        }
    };

    @Override
    public boolean isPinLockable() {
        return true;
    }

    /**
     * Repeated calls with the current state return early, so the padding and layout rules are not
     * reapplied.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen == this.fullScreen) {
            return;
        }
        RelativeLayout.LayoutParams lp;
        View baseView = findViewById(R.id.activity_base_layout);
        // Capture the original padding only once so it can be restored when leaving full screen
        if (basePaddingTop == -1) {
            basePaddingTop = baseView.getPaddingTop();
            basePaddingBottom = baseView.getPaddingBottom();
            basePaddingLeft = baseView.getPaddingLeft();
            basePaddingRight = baseView.getPaddingRight();
        }
        this.fullScreen = fullScreen;
        lp = (RelativeLayout.LayoutParams) findViewById(R.id.fragment_container).getLayoutParams();
        if (fullScreen) {
            baseView.setPadding(0, 0, 0, 0);
            hideGallery();
            if (DeviceUtil.isLargeScreen()) {
                // Passing -1 as the anchor lets the fragment container span the whole area instead
                // of sitting left of or above the gallery.
                lp.addRule(RelativeLayout.LEFT_OF, -1);
                lp.addRule(RelativeLayout.ABOVE, -1);
            }
        } else {
            // Leaving full screen on a large screen with several notes docks the gallery again. In
            // every other case the gallery is closed.
            if (!singleNote && DeviceUtil.isLargeScreen()) {
                noteListRight.setVisibility(View.VISIBLE);
                currentShadow.setVisibility(View.VISIBLE);
            } else {
                fadeOutButton();
                noteListRight.setVisibility(View.GONE);
                currentShadow.setVisibility(View.GONE);
            }
            baseView.setPadding(basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom);
            if (DeviceUtil.isLargeScreen()) {
                currentMoreButton.setVisibility(View.GONE);
                if (singleNote) {
                    lp.addRule(RelativeLayout.LEFT_OF, -1);
                    lp.addRule(RelativeLayout.ABOVE, -1);
                } else {
                    // With a docked gallery, the container is anchored next to whichever slot the
                    // gallery currently occupies.
                    lp.addRule(RelativeLayout.LEFT_OF, R.id.note_list_right);
                    lp.addRule(RelativeLayout.ABOVE, R.id.note_list_bottom);
                }
            }
        }
    }

    protected void setGalleryVisible(boolean visible) {
        if (visible) {
            noteListRight.setVisibility(View.VISIBLE);
            currentShadow.setVisibility(View.VISIBLE);
        } else {
            noteListRight.setVisibility(View.GONE);
            currentShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public String getGAName() {
        return "NoteViewActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.info("onActivityResult()::requestCode=" + requestCode + " resultCode=" + resultCode, null);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    // A result aimed at another activity is either returned to the caller or
                    // started directly when this is the task root, so the task is not left empty.
                    // A result aimed at this activity is handed to the note view.
                    if (!IntentUtils.isTargeting(data, NoteViewActivity.class)) {
                        if (!isTaskRoot()) {
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            startActivity(data);
                        }
                    } else {
                        // Request code 1 assumes the note view fragment exists here; there is no
                        // null check on this path.
                        noteViewFragment.startIntent(data, -1);
                    }
                }
                break;
            case 103:
                if (noteViewFragment != null) {
                    noteViewFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Moves the gallery container into the right slot and carries the visible state of the bottom
     * button over to the right button. If the gallery is closed and the button was showing,
     * showMoreButton restarts the auto-hide timer. Note that the right shadow's visibility is
     * updated even when bottomMoreButton is null.
     */
    protected void applyLandscapeLayout() {
        if (noteListFragment != null) {
            noteListFragment.setPanelMode(false);
            noteListRight.setLayoutParams(rightLayoutParams);
            noteListRight.setId(rightId);
            noteListRight.forceLayout();
            currentShadow = rightShadow;
            // The shadow follows the gallery's visibility so the two always match after a swap.
            currentShadow.setVisibility(noteListRight.getVisibility());
            bottomShadow.setVisibility(View.GONE);
            if (bottomMoreButton != null) {
                int moreButtonVisibility = bottomMoreButton.getVisibility();
                bottomMoreButton.setVisibility(View.GONE);
                currentMoreButton = rightMoreButton;
                if (noteListRight.getVisibility() == View.VISIBLE) {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_close_gallery_ls);
                    currentMoreButton.setVisibility(moreButtonVisibility);
                } else {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_open_gallery_ls);
                    if (moreButtonVisibility == View.VISIBLE) {
                        showMoreButton();
                    } else {
                        currentMoreButton.setVisibility(moreButtonVisibility);
                    }
                }
            }
        }
    }

    /**
     * Mirror of applyLandscapeLayout for the bottom slot, with the right button state carried over
     * to the bottom button.
     */
    protected void applyPortraitLayout() {
        if (noteListFragment != null) {
            noteListFragment.setPanelMode(false);
            noteListRight.setLayoutParams(bottomLayoutParams);
            noteListRight.setId(bottomId);
            noteListRight.forceLayout();
            currentShadow = bottomShadow;
            currentShadow.setVisibility(noteListRight.getVisibility());
            rightShadow.setVisibility(View.GONE);
            if (rightMoreButton != null) {
                int moreButtonVisibility = rightMoreButton.getVisibility();
                rightMoreButton.setVisibility(View.GONE);
                currentMoreButton = bottomMoreButton;
                if (noteListRight.getVisibility() == View.VISIBLE) {
                    currentMoreButton.setVisibility(moreButtonVisibility);
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_close_gallery);
                } else {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_open_gallery);
                    if (moreButtonVisibility == View.VISIBLE) {
                        showMoreButton();
                    } else {
                        currentMoreButton.setVisibility(moreButtonVisibility);
                    }
                }
            }
        }
    }

    /**
     * Opening the gallery also switches the button to its close icon; no auto-hide timer is
     * started while the gallery is open.
     */
    protected void showGallery() {
        if (!galleryEnabled) {
            return;
        }
        if (!DeviceUtil.isLargeScreen() || fullScreen) {
            if (!singleNote && noteListRight != null && noteListRight.getVisibility() != View.VISIBLE) {
                currentMoreButton.setVisibility(View.VISIBLE);
                if (currentMoreButton == rightMoreButton) {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_close_gallery_ls);
                } else {
                    currentMoreButton.setImageResource(R.drawable.btn_note_view_close_gallery);
                }
                setGalleryVisible(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
        if (noteViewFragment != null) {
            noteViewFragment.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Shows or hides the more button when the user touches the hide view.
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A tap on the hide view shows the button if it is hidden. If the button is showing
            // and the gallery is open, it closes the gallery, then fades the button. The INVISIBLE
            // state falls through both branches.
            if (currentMoreButton.getVisibility() == View.GONE) {
                showMoreButton();
            } else if (currentMoreButton.getVisibility() == View.VISIBLE) {
                if (noteListRight.getVisibility() == View.VISIBLE) {
                    hideGallery();
                    showMoreButton();
                }
                fadeOutButton();
            }
            // Always false to let click listeners work
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mShowDialogCallOrigin = DialogProducer.DialogTrigger.IN_NOTE;
        LOG.debug("onCreate()", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_view_activity_tablet);
        baseLayout = (EAbsoluteLayout) findViewById(R.id.activity_base_layout);
        noteListRight = (ViewGroup) findViewById(R.id.note_list_right);
        Intent intent = getIntent();
        // Marks the launch intent so the note view fragment created from it below sees this extra;
        // the mark is written before either branch reads the intent.
        intent.putExtra("FULL_SCREEN_ONLY", true);
        // A null bundle means a fresh launch, so the note view fragment is created here. On
        // recreation the fragment manager restores fragments itself, so only references are looked
        // up by tag.
        if (savedInstanceState == null) {
            // we're starting fresh, load fragment from args
            LOG.debug("onCreate() - (savedInstance == null)", null);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            noteViewFragment = NoteViewFragment.newInstance(intent);
            ft.add(R.id.fragment_container, noteViewFragment, "NOTE_VIEW");
            singleNote = true;
            ft.commit();
        } else {
            // don't load fragment, let fragment support library handle
            // but store references to fragments
            LOG.debug("onCreate() - (savedInstance != null)", null);
            try {
                noteViewFragment = (NoteViewFragment) getSupportFragmentManager().findFragmentByTag("NOTE_VIEW");
                // The note list is only ever looked up by tag, never added here, so it stays null
                // unless restored state holds a fragment tagged "NOTE_LIST". Every gallery feature
                // is gated on it being non-null.
                noteListFragment = (NoteListFragment) getSupportFragmentManager().findFragmentByTag("NOTE_LIST");
                LOG.debug("onCreate() - mNoteViewFragment=" + noteViewFragment, null);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    LOG.debug("onCreate() - extras != null", null);
                    Intent noteListIntent = extras.getParcelable("NOTE_LIST_INFO");
                    LOG.debug("onCreate() - noteListIntent=" + noteListIntent, null);
                    if (noteListFragment != null) {
                        noteListFragment.setSelectedPosition(extras.getInt("POSITION", 0), null);
                        LOG.debug("Setting NoteListListener", null);
                        noteListFragment.setNoteCountProvider(this);
                        noteListFragment.onNewIntent(noteListIntent);
                    }
                }

            } catch (Exception e) {
                LOG.debug("Exception (possibly valid) while trying to restore references to fragments", e);
            }
        }
        // The right panel and the bottom panel share one container. The bottom placeholder's
        // layout params and id are copied before it is removed from the hierarchy, so later
        // orientation changes can move the right container into the bottom slot by swapping params
        // and id.
        if (noteListRight != null) {
            rightLayoutParams = noteListRight.getLayoutParams();
            rightId = noteListRight.getId();
            currentShadow = rightShadow = findViewById(R.id.right_shadow);
            currentMoreButton = rightMoreButton = (ImageView) findViewById(R.id.more_notes_right_button);
            View view = findViewById(R.id.note_list_bottom);
            if (view != null) {
                bottomLayoutParams = view.getLayoutParams();
                bottomId = view.getId();
                ((ViewGroup) view.getParent()).removeView(view);
                bottomShadow = findViewById(R.id.bottom_shadow);
                bottomMoreButton = (ImageView) findViewById(R.id.more_notes_bottom_button);
            }
        } else {
            // Without a gallery container the activity behaves as a plain wrapper around the note
            // view fragment.
            mMainFragment = noteViewFragment;
        }
        String action = intent.getAction();
        // A view intent opens one note, so the gallery is suppressed regardless of list size.
        if (Intent.ACTION_VIEW.equals(action)) {
            singleNote = true;
            hideGallery();
        }
        if (noteViewFragment != null) {
            noteViewFragment.setExitHandler(new EvernoteFragment.ExitHandler() {
                @Override
                public boolean onExit(EvernoteFragment fragment) {
                    EventTracker2.trackEvent("internal_android_click", NoteViewActivity.this.getGAName(), "close", 0L);
                    NoteViewActivity.this.finish();
                    return true;
                }
            });
        }
        hideViewText = (TextView) findViewById(R.id.hide_view);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // When the fade finishes, the button is set to GONE. Otherwise it would reappear once the
        // animation ends, because the animation alone does not change visibility.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentMoreButton != null) {
                    currentMoreButton.setVisibility(View.GONE);
                }
            }
        });
        // Listeners are attached last because they need the buttons, hide view and note list
        // references resolved above.
        setupListeners();
    }

    @Override
    protected void onStart() {
        LOG.debug("onStart()", null);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LOG.debug("onStop()", null);
        super.onStop();
    }

    @Override
    protected void onResume() {
        LOG.debug("onResume()", null);
        super.onResume();
        // The layout is reapplied on every resume, since orientation may have changed while the
        // activity was not in front.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
    }

    @Override
    protected void onDestroy() {
        LOG.debug("onDestroy()", null);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(final int dialogCode) {
        // There is no null check on noteViewFragment here, unlike in buildDialog.
        if (ErrorReporter.isOwnedBy(dialogCode, noteViewFragment)) {
            return noteViewFragment.onCreateDialog(dialogCode);
        }
        if (noteListFragment != null && ErrorReporter.isOwnedBy(dialogCode, noteListFragment)) {
            return noteListFragment.onCreateDialog(dialogCode);
        }
        return super.onCreateDialog(dialogCode);
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        if (ErrorReporter.isOwnedBy(dialogId, noteViewFragment)) {
            noteViewFragment.onPrepareDialog(dialogId, dialog);
        } else if (noteListFragment != null && ErrorReporter.isOwnedBy(dialogId, noteListFragment)) {
            noteListFragment.onPrepareDialog(dialogId, dialog);
        } else {
            super.onPrepareDialog(dialogId, dialog);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (noteViewFragment != null) {
            noteViewFragment.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (noteViewFragment != null) {
            noteViewFragment.onCreateOptionsMenu(menu, getMenuInflater());
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Opening the options menu closes an overlay gallery first, so the two do not overlap.
        hideGallery();
        if (noteViewFragment != null) {
            noteViewFragment.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LOG.debug("onSaveInstanceState()", null);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (noteViewFragment != null) {
            if (noteViewFragment == null) {
                throw null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
