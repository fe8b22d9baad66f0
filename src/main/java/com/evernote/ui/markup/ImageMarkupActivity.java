/*
 * Runs an image markup editor that loads an image document through a loader, or rebuilds it from
 * saved instance state plus background bitmaps kept in per-account StateStorage. One EditorState
 * is shared by the drawing view, tool menu, menu state and undo/redo control. The activity
 * observes that state and swaps action bar layouts when full-screen text editing or cropping
 * starts and ends. Saving renders the view to a bitmap and starts an archive task; a broadcast
 * receiver waits for the matching archive-created broadcast and then returns the resource as the
 * activity result. Leaving with pending edits goes through a save/discard dialog, and finish()
 * removes stored state and starts a folder cleanup task.
 */
package com.evernote.ui.markup;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.markup.loaders.SkitchDomDocumentLoader;
import com.evernote.markup.tasks.CreateArchiveImageTask;
import com.evernote.markup.tasks.DeleteUnneededFoldersTask;
import com.evernote.markupkit.operations.ClearAnnotationsOperation;
import com.evernote.markupkit.operations.RotateOperation;
import com.evernote.skitchcore.stamps.StampPackLoader;
import com.evernote.skitchcore.stamps.impl.StampPackLoaderImpl;
import com.evernote.skitchcore.common.ToolType;
import com.evernote.markupkit.tracking.MarkupEvent;
import com.evernote.markupkit.tracking.MarkupTracker;
import com.evernote.markupkit.tracking.SaveEvent;
import com.evernote.markupkit.tracking.ScreenEvent;
import com.evernote.markupkit.tracking.Stopwatch;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.markupkit.model.DocumentInfo;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomNodeImpl;
import com.evernote.skitchkit.models.traversal.AnnotationsCounter;
import com.evernote.skitchkit.views.SkitchSingleDocumentView;
import com.evernote.skitchkit.views.SkitchViewListener;
import com.evernote.skitchkit.views.active.shapes.ActiveShape;
import com.evernote.skitchkit.views.active.shapes.ActiveShapeRegistry;
import com.evernote.skitchkit.views.menu.CanvasConfigCollapsibleContainer;
import com.evernote.skitchkit.views.menu.CanvasMenuController;
import com.evernote.skitchkit.views.menu.CollapsibleContainerListener;
import com.evernote.skitchkit.views.menu.ToolMenuState;
import com.evernote.skitchkit.views.state.EditorState;
import com.evernote.skitchkit.views.state.messages.CurrentlySelectedToolChangedMessage;
import com.evernote.skitchkit.views.state.messages.EditingTextFullScreenChangedMessage;
import com.evernote.storage.StateStorage;
import com.evernote.ui.markup.dialogs.ListenerDialogFragment;
import com.evernote.ui.markup.dialogs.SaveDiscardDialog;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.MenuUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * The activity is the observer of the shared EditorState, the loader callback, the click listener
 * for custom action bar buttons, and the listener for canvas, dialog and collapsible menu events.
 */
public class ImageMarkupActivity extends FragmentActivity
        implements Observer, LoaderManager.LoaderCallbacks, View.OnClickListener, SkitchViewListener, SaveDiscardDialog.SaveDiscardListener,
        GestureDetector.OnGestureListener, CollapsibleContainerListener {

    protected static final Logger2 log = new Logger2(ImageMarkupActivity.class.getSimpleName(), null);
    /**
     * The id is passed to showDialog in saveImage and removed again in onPause; the load-error
     * dialog uses id 5 instead.
     */
    private static final int DIALOG_SAVING = 800;
    /**
     * Only the storage id goes into the Bundle under this key; the background bitmaps are written
     * to StateStorage under that id.
     */
    private static final String STATE_STORAGE_ID = "STATE_STORAGE_ID";
    private SkitchSingleDocumentView documentView;
    private UndoRedoDeleteControl undoRedoControl;
    private Account account;
    private CanvasMenuController menuController;
    private View loadingView;
    private MenuItem editTextItem;
    private MenuItem clearItem;
    private MenuItem rotateRightItem;
    private MenuItem rotateLeftItem;
    private MenuItem cropItem;
    private StampPackLoader stampPackLoader;
    /**
     * Holds the same document that viewState was given, either from the loader result or from the
     * restored state.
     */
    private SkitchDomDocument document;
    private EditorState viewState;
    private ToolMenuState toolMenuState;
    private DocumentInfo evernoteInformation;
    private Resources resources;
    /**
     * Started just before the loader is initialised and stopped in onLoadFinished; its elapsed
     * time goes into the load_image event.
     */
    private Stopwatch loadTimer = new Stopwatch();
    /**
     * Started in saveImage when a render succeeds and stopped by archiveReceiver when the matching
     * broadcast arrives.
     */
    protected Stopwatch saveTimer = new Stopwatch();
    private MarkupTracker tracker;
    /**
     * Stays null until the first onSaveInstanceState creates an id; later saves reuse it, and
     * finish() deletes the stored data under it.
     */
    private String storageId = null;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while this
     * instance exists.
     */
    private BroadcastReceiver archiveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri original = intent.getParcelableExtra("com.evernote.markup.EXTRA_ORIGINAL_URI");
            Uri local = ImageMarkupActivity.this.getIntent().getParcelableExtra("com.evernote.skitch.EXTRA_OUTPUT");
            // Archive broadcasts for other images are ignored; only the one whose original URI
            // equals this activity's EXTRA_OUTPUT URI is handled.
            if (original != null && original.equals(local)) {
                saveTimer.stop();
                // A broadcast without success set to true only stops the timer; no result is set
                // and the activity is not finished here.
                if (intent.getBooleanExtra("success", false)) {
                    String type = intent.getStringExtra("compressionFormat");
                    // Normalises the format label for tracking; for example "image/jpg" becomes
                    // "jpeg", a value containing "png" becomes "png", and any other value is
                    // tracked unchanged.
                    if (type.contains("jpg") || type.contains("jpeg")) {
                        type = "jpeg";
                    } else if (type.contains("png")) {
                        type = "png";
                    }
                    trackImageEvent(new SaveEvent("save_image", saveTimer.elapsed(), "forground", type));
                    // setActivityResult both sets the result and finishes the activity.
                    setActivityResult(original);
                }
            }
        }
    };

    /**
     * The four components must share one EditorState. This runs after a load, after a restore and
     * after each layout rebuild, because setupLayout creates new view and controller objects that
     * start without a state.
     */
    private void applyViewState(EditorState viewState) {
        documentView.setViewState(viewState);
        menuController.setViewState(viewState);
        toolMenuState.setViewState(viewState);
        undoRedoControl.setViewState(viewState);
    }

    /**
     * Storage is looked up per account user id; callers treat a null result as "nothing can be
     * saved or restored".
     */
    private StateStorage getStorage() {
        return StateStorage.getInstance(account.getUserId(), StateStorage.StorageType.MAIN);
    }

    /**
     * Restores the editor without reloading the image when possible. It falls back to starting the
     * loader if either Bundle key is missing, the stored id is empty, storage is null, or any
     * background bitmap cannot be read back.
     */
    void setupFromInstanceState(final Bundle savedInstanceState) {
        // onSaveInstanceState writes these two keys together, and only when a document existed, so
        // either both are present or neither is.
        if (savedInstanceState.containsKey("viewState") && savedInstanceState.containsKey("evernoteInformation")) {
            storageId = savedInstanceState.getString(STATE_STORAGE_ID, null);
            if (TextUtils.isEmpty(storageId)) {
                log.error("setupFromInstanceState(): mActivityStorageId is aempty", null);
            } else {
                StateStorage storage = getStorage();
                if (storage == null) {
                    log.error("setupFromInstanceState(): storage == null", null);
                } else {
                    evernoteInformation = (DocumentInfo) savedInstanceState.getSerializable("evernoteInformation");
                    viewState = (EditorState) savedInstanceState.getSerializable("viewState");
                    // The state comes back from the Bundle without the stamp loader, so it is
                    // reattached here. Observers are cleared so this activity is added exactly
                    // once further down.
                    viewState.setStampPackLoader(stampPackLoader);
                    viewState.deleteObservers();

                    document = viewState.getDocument();
                    SkitchDomNodeImpl bgLayer = document.getBackgroundLayer();

                    boolean isBitmapFound = true;
                    if (bgLayer != null) {
                        // Bitmaps are read by child index, matching the keys "0", "1", … that
                        // onSaveInstanceState wrote. Each background child is cast to
                        // SkitchDomBitmap, just as it was when saved.
                        CopyOnWriteArrayList<SkitchDomNode> bgChildren = bgLayer.getChildren();
                        for (int i = 0; i < bgChildren.size(); i++) {
                            SkitchDomBitmap skitchDomBitmap = (SkitchDomBitmap) bgChildren.get(i);
                            Bitmap bitmap = storage.loadBitmap(storageId, String.valueOf(i));
                            if (bitmap != null) {
                                skitchDomBitmap.setBitmap(bitmap);
                            } else {
                                // A single missing bitmap abandons the whole restore and falls
                                // through to the loader. The fields assigned above are then
                                // replaced in onLoadFinished.
                                isBitmapFound = false;
                                break;
                            }
                        }
                    }

                    if (isBitmapFound) {
                        // The restored state is given this activity as its context before it is
                        // fanned out to the views.
                        viewState.setupFromContext(this);
                        viewState.addObserver(this);

                        applyViewState(viewState);

                        documentView.invalidate();
                        // Returning here skips the loader, so the image is not read again after a
                        // successful restore.
                        return;
                    }
                }
            }
        }

        // Same load path as a fresh start in onCreate; loader id 2 is the only id onCreateLoader
        // builds a loader for.
        LoaderManager lm = getSupportLoaderManager();
        loadTimer.start();
        lm.initLoader(2, null, this);
    }

    /**
     * Edits are pending if the undo stack holds any operation, or if the globally registered
     * active shape is still drying. For example, a single rotation leaves one operation on the
     * stack, so this returns true.
     */
    private boolean hasPendingChanges() {
        ActiveShape shape = ActiveShapeRegistry.getInstance().getActiveShape();
        return (viewState != null && !viewState.getUndoStack().isEmpty())
                || (shape != null && shape.isDrying());
    }

    /**
     * Called with isFirstCreation true from onCreate and false from onConfigurationChanged. On a
     * rebuild, an open text edit or crop on the old views is closed first, because setContentView
     * below replaces those views.
     */
    private void setupLayout(Configuration configuration, boolean isFirstCreation) {
        if (!isFirstCreation && documentView != null && viewState != null) {
            if (viewState.isEditingTextFullScreen()) {
                documentView.getDrawingView().finishTextEditing();
            } else if (viewState.isCropping()) {
                cancelCrop();
            }
        }

        setContentView(R.layout.canvas_activity);
        // A new controller is made on every rebuild, but it reuses the one toolMenuState created
        // in onCreate, so the tool menu state survives rotation.
        this.menuController = new CanvasMenuController(this, this, false);
        this.menuController.setToolMenuState(this.toolMenuState);

        loadingView = findViewById(R.id.loading);
        // Hidden until onCreateLoader shows it. updateMenuItems reads its visibility as the sign
        // that loading is done.
        loadingView.setVisibility(View.GONE);

        // set up the document view to draw on
        documentView = ((SkitchSingleDocumentView) findViewById(R.id.skitch_view));
        documentView.setListener(this);

        undoRedoControl = findViewById(R.id.undo_redo_control);
        undoRedoControl.setDrawingView(documentView.getDrawingView());

        // Orientation value 2 adds the fullscreen window flag; any other value clears it.
        if (configuration.orientation == 2)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setupSaveActionBar();

        // On a rebuild the existing state is reapplied to the fresh views. On first creation, the
        // restore or the loader result does this instead.
        if (!isFirstCreation && viewState != null) {
            viewState.setupFromContext(this);
            applyViewState(viewState);
            documentView.invalidate();
        }
    }

    /**
     * Brings menu items in line with the current state. It runs after menu creation, after a load,
     * and after every observer notification.
     */
    void updateMenuItems() {
        if (viewState != null && editTextItem != null) {
            if (viewState.hasActiveNode() && !viewState.isEditingTextFullScreen()) {
                String nodetTypeString = viewState.getActiveNode().getType();
                // The edit-text item is shown for an active Text or Stamp node; for other active
                // node types its visibility is left as it was.
                if (nodetTypeString.equals("Text") || (nodetTypeString.equals("Stamp") && !viewState.isEditingTextFullScreen())) {
                    editTextItem.setVisible(true);
                }
            } else {
                editTextItem.setVisible(false);
            }
        }
        if (viewState != null && clearItem != null) {
            // Clear is enabled only when the document contains annotations, so an unannotated
            // image cannot be cleared.
            if (viewState.getDocument() != null && viewState.getDocument().containsAnnotations()) {
                clearItem.setEnabled(true);
            } else {
                clearItem.setEnabled(false);
            }
        }
        // Crop and rotate are only ever enabled here, once the loading view is gone; this method
        // never disables them.
        boolean loadedDocument = loadingView.getVisibility() == View.GONE;
        if (loadedDocument) {
            if (cropItem != null) {
                cropItem.setEnabled(true);
            }
            if (rotateRightItem != null) {
                rotateRightItem.setEnabled(true);
            }
            if (rotateLeftItem != null) {
                rotateLeftItem.setEnabled(true);
            }
        }
    }

    /**
     * Reverses showCustomActionBar. It needs onCreateOptionsMenu to have run, since the menu items
     * are used directly.
     */
    private void restoreToolbar() {
        setupSaveActionBar();
        if (editTextItem != null && viewState.hasActiveNode() && !viewState.isEditingTextFullScreen()) {
            editTextItem.setVisible(true);
        }
        clearItem.setVisible(true);
        rotateRightItem.setVisible(true);
        rotateLeftItem.setVisible(true);
        cropItem.setVisible(true);
        menuController.show();
    }

    /**
     * Shows a custom action bar layout and wires its done button when present. It hides the
     * document menu items and the tool menu while text editing or cropping is active.
     */
    private void showCustomActionBar(int actionBarLayout) {
        getActionBar().setCustomView(actionBarLayout);
        final View done = getActionBar().getCustomView().findViewById(R.id.textDoneButton);
        if (done != null) {
            done.setOnClickListener(this);
        }
        if (editTextItem != null) {
            editTextItem.setVisible(false);
        }
        clearItem.setVisible(false);
        rotateRightItem.setVisible(false);
        rotateLeftItem.setVisible(false);
        cropItem.setVisible(false);
        menuController.hide();
    }

    /**
     * The save layout is installed in onCreate, on every layout rebuild and whenever a custom bar
     * is dismissed; its save button routes back to onClick.
     */
    private void setupSaveActionBar() {
        getActionBar().setCustomView(R.layout.save_on_left_actionbar);
        final View save = getActionBar().getCustomView().findViewById(R.id.save);
        if (save != null) {
            save.setOnClickListener(this);
            save.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The save button in the action bar layout runs the same saveImage path as the options
        // menu save item.
        if (view.getId() == R.id.save) {
            saveImage();
        } else if (view.getId() == R.id.textDoneButton) {
            // The done button closes whichever mode is active. In crop mode it does not call
            // resetCrop, unlike cancelCrop, so the crop is kept and tracked as applied.
            if (viewState.isEditingTextFullScreen()) {
                documentView.getDrawingView().finishTextEditing();
            } else if (viewState.isCropping()) {
                documentView.releaseResources();
                restoreToolbar();
                undoRedoControl.setVisibility(View.VISIBLE);
                trackMarkupEvent(new MarkupEvent("document", "doc_change", "crop_apply_button", 0));
            }
        } else if (view.getId() == R.id.crop_cancel_button) {
            cancelCrop();
        }
    }

    /**
     * Resets the crop on the drawing view and restores the previously selected tool only if CROP
     * is still current. It then brings back the normal toolbar and the undo/redo control.
     */
    public void cancelCrop() {
        documentView.getDrawingView().resetCrop();
        if (viewState.getCurrentlySelectedTool() == ToolType.CROP) {
            viewState.setCurrentToolToPreviouslySelectedTool();
        }

        restoreToolbar();
        undoRedoControl.setVisibility(View.VISIBLE);
        trackMarkupEvent(new MarkupEvent("document", "doc_change", "crop_cancel_button", 0));
    }

    /**
     * Any touch on the canvas collapses the tool menu.
     */
    @Override
    public void onCanvasTouched(SkitchDomNode skitchDomNode, MotionEvent motionEvent) {
        if (menuController != null) {
            menuController.collapse();
        }
    }

    /**
     * The undo/redo control is hidden while the config container is expanded and shown again when
     * it collapses.
     */
    @Override
    public void onContainerExpanded(CanvasConfigCollapsibleContainer collapsibleLayout) {
        undoRedoControl.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onContainerCollapsed(CanvasConfigCollapsibleContainer collapsibleLayout) {
        undoRedoControl.setVisibility(View.VISIBLE);
    }

    /**
     * Touches that select no node are not tracked.
     */
    @Override
    public void onNodeSelected(SkitchDomNode skitchDomNode, MotionEvent motionEvent) {
        if (skitchDomNode != null) {
            trackMarkupEvent(new MarkupEvent("canvas", "object_interact", "selection", 0));
        }
    }

    /**
     * Tracking, the account and the action bar are set up before the layout. The page view and
     * screen event are sent only on a fresh start, so a recreation does not count the screen
     * twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tracker = new MarkupTracker(this, "ENAndroid");
        account = AppGlobals.getAccountManager().getAccountFromIntent(getIntent());

        if (savedInstanceState == null) {
            EventTracker2.trackPageView("/markupImage");
            tracker.trackScreen(new ScreenEvent("canvas"));
        }
        super.onCreate(savedInstanceState);
        // The action bar feature is requested before setupLayout calls setContentView, as Android
        // requires window features to be set before content is added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        resources = getResources();
        this.toolMenuState = new ToolMenuState();
        // Custom display mode is needed for the setCustomView layouts used throughout this class.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        setupSaveActionBar();

        MenuUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        stampPackLoader = new StampPackLoaderImpl(resources);
        Configuration configuration = resources.getConfiguration();
        // The layout must exist before the restore, because setupFromInstanceState applies the
        // state to documentView and the other views.
        setupLayout(configuration, true);
        if (savedInstanceState != null) {
            setupFromInstanceState(savedInstanceState);
        } else {
            LoaderManager lm = getSupportLoaderManager();
            loadTimer.start();
            lm.initLoader(2, null, this);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evernote.markup.ARCHIVE_IMAGE_CREATED");
        registerReceiver(archiveReceiver, intentFilter);

        // A save/discard dialog kept by the fragment manager across recreation is given this new
        // instance as its listener.
        ListenerDialogFragment fragment = (SaveDiscardDialog) getSupportFragmentManager().findFragmentByTag("saveDiscardDialogCanvas");
        if (fragment != null) {
            fragment.setListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // The saving dialog cannot be cancelled, so the user waits for the archive broadcast.
        // Dialog id 5 is the load-error dialog, whose OK button finishes the activity; any other
        // id yields null.
        if (id == DIALOG_SAVING) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.saving));
            return pd;
        } else if (id == 5) {
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.load_image_error)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false).create();
        } else {
            return null;
        }
    }

    @Override
    public Loader<Pair<DocumentInfo, SkitchDomDocument>> onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        if (id == 2) {
            loader = new SkitchDomDocumentLoader(this, getIntent());
            loadingView.setVisibility(View.VISIBLE);
        }
        return loader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are kept in fields so updateMenuItems, restoreToolbar and showCustomActionBar
        // can toggle them. They are refreshed at once so the menu matches the state present when
        // it is created.
        getMenuInflater().inflate(R.menu.markup_menu, menu);

        editTextItem = menu.findItem(R.id.edit_text);
        cropItem = menu.findItem(R.id.crop);
        clearItem = menu.findItem(R.id.clear);
        rotateRightItem = menu.findItem(R.id.rotate_right);
        rotateLeftItem = menu.findItem(R.id.rotate_left);

        updateMenuItems();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(this.archiveReceiver);
    }

    /**
     * The gesture listener callbacks here do no work: they return false, except onSingleTapUp,
     * which returns true.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu key presses are consumed while text is being edited full screen.
        if (keyCode == KeyEvent.KEYCODE_MENU && viewState != null && viewState.isEditingTextFullScreen()) {
            // eat menu button presses when editing text.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key-up: an active crop or full-screen text edit is closed first and
        // the event is consumed. Otherwise the event goes on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {

            if (viewState != null && viewState.isCropping()) {
                cancelCrop();
                return true;
            } else if (viewState != null && viewState.isEditingTextFullScreen()) {
                documentView.getDrawingView().finishTextEditing();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        @SuppressWarnings("unchecked")
        Pair<DocumentInfo, SkitchDomDocument> result = (Pair<DocumentInfo, SkitchDomDocument>) data;
        loadTimer.stop();
        if (result != null) {
            evernoteInformation = result.first;
            document = result.second;

            viewState = new EditorState(this);
            viewState.addObserver(this);
            viewState.setStampPackLoader(stampPackLoader);
            viewState.setTracker(tracker);

            MarkupTracker tracker = viewState.getMarkupTracker();
            AccountInfo accountInfo = account.getInfo();
            // Premium takes precedence; the business flag is set only for non-premium accounts
            // that have a business name.
            if (accountInfo.isPremium()) {
                tracker.setPremium(true);
            } else if (accountInfo.getBusinessName() != null) {
                tracker.setBusiness(true);
            }

            if (document != null) {
                AnnotationsCounter helper = new AnnotationsCounter();
                // The load event is labelled rich_image when the loaded document already has
                // annotations, and standard_image otherwise.
                boolean containsAnnotations = helper.getAnnotationsCount(document).hasAnnotations();
                trackImageEvent(new SaveEvent("load_image", loadTimer.elapsed(), "evernote_dom_loader", containsAnnotations ? "rich_image" : "standard_image"));
            }
            viewState.setDocument(document);

            LoaderManager lm = getSupportLoaderManager();
            // The loader is destroyed once its result is consumed, so it does not deliver the
            // document again.
            lm.destroyLoader(loader.getId());

            loadingView.setVisibility(View.GONE);
            // The loading view is hidden before updateMenuItems runs, so crop and rotate are
            // enabled there.
            applyViewState(viewState);
            documentView.invalidate();
            getSupportLoaderManager().destroyLoader(loader.getId());
            updateMenuItems();
        } else {
            loadTimer.elapsed();
            showDialog(5);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu save item behaves like the action bar save button, plus a tracking event.
        if (menuItem.getItemId() == R.id.save) {
            trackMarkupEvent(new MarkupEvent("send", "option_selected", "save_markup_button", 0));
            saveImage();
            return true;
        }

        if (menuItem.getItemId() == android.R.id.home) {
            // Home with pending edits shows the save/discard dialog and consumes the item; without
            // edits the activity just finishes.
            if (hasPendingChanges()) {
                showSaveDiscardDialog();
                return true;
            }
            finish();
        } else if (menuItem.getItemId() == R.id.clear) {
            if (menuController != null) {
                menuController.collapse();
            }
            trackMarkupEvent(new MarkupEvent("document", "doc_change", "clear_markup", 0));
            if (viewState != null && viewState.getDocument() != null) {
                // The active node is dropped before clearing. The clear operation is pushed on the
                // undo stack so it can be undone, and this also makes hasPendingChanges true.
                viewState.removeActiveNode();
                ClearAnnotationsOperation op = new ClearAnnotationsOperation(viewState.getDocument());
                op.apply();
                viewState.addOperationToUndoStack(op);
            }
        } else if (menuItem.getItemId() == R.id.rotate_right) {
            if (menuController != null) {
                menuController.collapse();
            }
            trackMarkupEvent(new MarkupEvent("document", "doc_change", "rotate_right", 0));
            // The content scale is updated before each rotation. Each rotation is applied and then
            // pushed on the undo stack, with any active node dropped in between.
            updateContentScale();
            RotateOperation op = new RotateOperation(Path.Direction.CW, viewState);
            op.apply();
            if (viewState.hasActiveNode()) {
                viewState.removeActiveNode();
            }
            viewState.addOperationToUndoStack(op);
        } else if (menuItem.getItemId() == R.id.rotate_left) {
            if (menuController != null) {
                menuController.collapse();
            }
            trackMarkupEvent(new MarkupEvent("document", "doc_change", "rotate_left", 0));
            updateContentScale();
            RotateOperation op = new RotateOperation(Path.Direction.CCW, viewState);
            op.apply();
            if (viewState.hasActiveNode()) {
                viewState.removeActiveNode();
            }
            viewState.addOperationToUndoStack(op);
        } else if (menuItem == editTextItem) {
            documentView.resetDrawing();
        }
        else if (menuItem.getItemId() == R.id.crop) {
            if (menuController != null) {
                menuController.collapse();
            }
            if (viewState != null) {
                viewState.isEditingTextFullScreen();
                viewState.removeActiveNode();
                // Switching to CROP saves the previous tool for cancelCrop. The state then
                // notifies update(), which swaps in the crop action bar.
                viewState.setCurrentToolAndSavePreviouslySelected(ToolType.CROP);
                trackMarkupEvent(new MarkupEvent("document", "doc_change", "crop_tool", 0));
            }
        } else if (menuItem == editTextItem) {
            documentView.resetDrawing();
        }
        // Items not consumed above still reach the superclass handler.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (viewState != null && viewState.isEditingTextFullScreen()) {
            documentView.getDrawingView().finishTextEditing();
        } else if (viewState != null && viewState.isCropping()) {
            cancelCrop();
        } else {
            documentView.releaseResources();
        }

        if (viewState != null) {
            viewState.saveCurrentTool();
            viewState.saveCurrentColor();
        }

        if (viewState != null && viewState.hasActiveNode()) {
            viewState.removeActiveNode();
        }

        updateContentScale();
        removeDialog(DIALOG_SAVING);

        if (menuController != null) menuController.collapse();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same pending-change rule as home, with a tracking event for each
        // outcome.
        boolean pendingChanges = hasPendingChanges();
        if (pendingChanges) {
            showSaveDiscardDialog();
            trackMarkupEvent(new MarkupEvent("send", "back_button", "show_dialog", 0));
        } else {
            trackMarkupEvent(new MarkupEvent("send", "back_button", "navigation", 0));
            finish();
        }
    }

    @Override
    public void onSave() {
        trackMarkupEvent(new MarkupEvent("send", "option_selected", "save_markup_button", 0));
        DialogFragment fragment = (SaveDiscardDialog) getSupportFragmentManager().findFragmentByTag("saveDiscardDialogCanvas");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        saveImage();
    }

    @Override
    public void onDiscard() {
        trackMarkupEvent(new MarkupEvent("send", "option_selected", "discard_button", 0));
        DialogFragment fragment = (SaveDiscardDialog) getSupportFragmentManager().findFragmentByTag("saveDiscardDialogCanvas");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        finish();
    }

    /**
     * Does nothing until a state exists; the state itself decides whether the scale needs
     * changing.
     */
    public void updateContentScale() {
        if (viewState != null) {
            viewState.setContentScaleFactorIfNeeded();
        }
    }

    @SuppressWarnings("deprecation")
    private void saveImage() {
        documentView.releaseResources();
        boolean pendingChanges = hasPendingChanges();
        if (pendingChanges) {
            Bitmap bitmap = documentView.renderToBitmap();
            if (bitmap == null) {
                // can't do anything
                return;
            }
            saveTimer.start();
            // save changes to the document to the backing store
            Uri outputUri = getIntent().getParcelableExtra("com.evernote.skitch.EXTRA_OUTPUT");
            CreateArchiveImageTask at = new CreateArchiveImageTask(this, bitmap, document, evernoteInformation, viewState.getModelToViewTransform(), outputUri);
            at.execute();
            showDialog(DIALOG_SAVING);
        } else {
            // no pending changes, just exit
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        StateStorage storage = getStorage();
        if (storage == null) {
            log.warn("onSaveInstanceState(): storage == null", null);
            return;
        }

        if (storageId == null) {
            storageId = storage.createId(this);
        }
        outState.putSerializable(STATE_STORAGE_ID, storageId);
        if (viewState != null && evernoteInformation != null && viewState.getDocument() != null && !TextUtils.isEmpty(storageId)) {
            outState.putSerializable("evernoteInformation", evernoteInformation);
            outState.putSerializable("viewState", viewState);

            SkitchDomNodeImpl bgLayer = viewState.getDocument().getBackgroundLayer();
            if (bgLayer != null) {
                CopyOnWriteArrayList<SkitchDomNode> bgChildren = bgLayer.getChildren();
                // Each background bitmap is stored under its child index as a string, matching the
                // keys setupFromInstanceState reads.
                for (int i = 0; i < bgChildren.size(); i++) {
                    SkitchDomBitmap skitchDomBitmap = (SkitchDomBitmap) bgChildren.get(i);
                    storage.saveBitmap(storageId, String.valueOf(i), skitchDomBitmap.getBitmap());
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        DeleteUnneededFoldersTask dufTask = new DeleteUnneededFoldersTask(this);
        dufTask.execute(evernoteInformation);

        if (!TextUtils.isEmpty(storageId)) {
            StateStorage storage = getStorage();
            if (storage != null) {
                storage.delete(storageId);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The layout is rebuilt in place with isFirstCreation false, so the current state is kept and
     * reapplied to the new views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setupLayout(newConfig, false);
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Returns the saved image as a DraftResource in JSON under the RESOURCE extra, with app data
     * marking it as a markup image. If JSON building fails, the error is reported, a toast is
     * shown, and the activity stays open instead of finishing.
     */
    void setActivityResult(Uri original) {
        try {
            Intent resp = new Intent();
            DraftResource draftResource = new DraftResource();
            draftResource.setUri(original);
            Bundle bundle = new Bundle();
            bundle.putString("evernote.markup", "type:image");
            draftResource.mAppData = bundle;
            resp.putExtra("RESOURCE", draftResource.toJson().toString());
            setResult(RESULT_OK, resp);
        } catch (JSONException e) {
            ErrorReporter.reportException(e);
            ToastUtils.show(R.string.unexpected_problem_saving, Toast.LENGTH_LONG,0);
            return;
        }
        finish();
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onNodeFling(MotionEvent e, MotionEvent e1, float velocityX, float velocityY, SkitchDomNode activeNode) {

    }

    /**
     * An existing dialog found by tag is reused rather than adding a second one; the listener is
     * set again either way.
     */
    public void showSaveDiscardDialog() {
        SaveDiscardDialog fragment = (SaveDiscardDialog) getSupportFragmentManager().findFragmentByTag("saveDiscardDialogCanvas");
        if (fragment == null) {
            fragment = new SaveDiscardDialog();
        }
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "saveDiscardDialogCanvas");
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable == viewState) {
            if (o instanceof EditingTextFullScreenChangedMessage) {
                if (((EditingTextFullScreenChangedMessage) o).editing) {
                    showCustomActionBar(R.layout.text_done_actionbar);
                } else {
                    restoreToolbar();
                }
            } else if (o instanceof CurrentlySelectedToolChangedMessage) {
                CurrentlySelectedToolChangedMessage msg = (CurrentlySelectedToolChangedMessage) o;
                if (msg.tool == ToolType.CROP) {
                    showCustomActionBar(R.layout.crop_done_bar);
                    final View cancel = getActionBar().getCustomView().findViewById(R.id.crop_cancel_button);
                    if (cancel != null) {
                        cancel.setOnClickListener(this);
                    }
                    undoRedoControl.setVisibility(View.GONE);
                    documentView.clearActiveDrawing();
                }
            }
        }
        updateMenuItems();
    }

    private void reportUntrackedEvent(Object event) {
        // Returns early when a tracker exists. Otherwise the warning names the first missing link:
        // the state itself, or its tracker.
        if (hasMarkupTracker()) {
            return;
        }
        String title;
        if (viewState == null) {
            title = "ViewState null when trying to track event. " + event.toString();
        } else if (viewState.getMarkupTracker() == null) {
            title = "MarkupTracker null when trying to track event. " + event.toString();
        } else {
            title = "Reporting tracker unavailable for event. " + event.toString();
        }
        log.warn(title, null);
    }

    /**
     * Reports the event as untracked when no markup tracker is available.
     *
     * @param event the image load or save event
     */
    protected void trackImageEvent(SaveEvent event) {
        if (!hasMarkupTracker()) {
            reportUntrackedEvent(event);
        }
    }

    /**
     * Both the state and its tracker are needed; before a document loads, viewState is null and
     * this is false.
     */
    private boolean hasMarkupTracker() {
        return viewState != null && viewState.getMarkupTracker() != null;
    }

    /**
     * Events sent before the state or tracker exists are logged as warnings and are not tracked.
     */
    private void trackMarkupEvent(MarkupEvent event) {
        if (!hasMarkupTracker()) {
            reportUntrackedEvent(event);
        } else {
            viewState.getMarkupTracker().track(event);
        }
    }
}
