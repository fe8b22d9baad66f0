/*
 * Inflates a layout whose ScrollView root holds fifteen buttons, a text input and a text view, and
 * exposes all seventeen as public final fields. inflate runs eighteen child lookups in a fixed
 * order. One of them checks for the inner LinearLayout fragment_1_root, which must exist but is
 * not stored. The binding is constructed only when every lookup succeeds; otherwise the first
 * missing ID is turned into a resource name and thrown as a NullPointerException. The constructor
 * maps each lookup result to its differently named field.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutFragement1Binding implements ViewBinding {
    /**
     * The ScrollView root. getRoot returns it as a View, and getRootLayout returns it with its
     * concrete type.
     */
    @NonNull
    private final ScrollView rootLayout;

    /**
     * Like every public field here, this is final and set once in the constructor, so it refers to
     * the view from the inflation that built this binding for as long as the binding lives.
     */
    @NonNull
    public final Button addCoverHeaderButton;

    @NonNull
    public final Button composeUiButton;

    @NonNull
    public final Button createSpaceButton;

    @NonNull
    public final Button gotoPageButton;

    @NonNull
    public final Button initDataLayerButton;

    @NonNull
    public final Button logoutButton;

    @NonNull
    public final Button searchGrpcButton;

    @NonNull
    public final Button tagAddGrpcButton;

    @NonNull
    public final EditText tagAddNameInput;

    @NonNull
    public final Button tagAllGrpcButton;

    @NonNull
    public final Button tagDeleteGrpcButton;

    @NonNull
    public final Button tagGrpcButton;

    @NonNull
    public final Button testSpacesButton;

    @NonNull
    public final Button testGrpcButton;

    @NonNull
    public final Button testGrpcFutureButton;

    @NonNull
    public final Button testRealGuidButton;

    @NonNull
    public final TextView usernameText;

    /**
     * The parameter order must match the argument order at the single call in inflate. With this
     * many Button parameters in a row, swapping two of them still compiles but binds the wrong
     * button to a field.
     */
    private LayoutFragement1Binding(@NonNull ScrollView rootView, @NonNull Button addCoverHeaderImage,
            @NonNull Button composeUI, @NonNull Button createSpace, @NonNull Button gotoPage,
            @NonNull Button initDataLayer, @NonNull Button logount, @NonNull Button searchGrpc,
            @NonNull Button tagAddGrpc, @NonNull EditText tagAddName, @NonNull Button tagAllGrpc,
            @NonNull Button tagDeleteGrpc, @NonNull Button tagGrpc, @NonNull Button testSpaces,
            @NonNull Button testgrpc, @NonNull Button testgrpcfuture, @NonNull Button testrealguid,
            @NonNull TextView username) {
        this.rootLayout = rootView;
        this.addCoverHeaderButton = addCoverHeaderImage;
        this.composeUiButton = composeUI;
        this.createSpaceButton = createSpace;
        this.gotoPageButton = gotoPage;
        this.initDataLayerButton = initDataLayer;
        this.logoutButton = logount;
        this.searchGrpcButton = searchGrpc;
        this.tagAddGrpcButton = tagAddGrpc;
        this.tagAddNameInput = tagAddName;
        this.tagAllGrpcButton = tagAllGrpc;
        this.tagDeleteGrpcButton = tagDeleteGrpc;
        this.tagGrpcButton = tagGrpc;
        this.testSpacesButton = testSpaces;
        this.testGrpcButton = testgrpc;
        this.testGrpcFutureButton = testgrpcfuture;
        this.testRealGuidButton = testrealguid;
        this.usernameText = username;
    }

    /**
     * Returns the same object as getRoot, without widening it to View.
     */
    @NonNull
    public final ScrollView getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Each call inflates a new, independent view tree.
     */
    @NonNull
    public static LayoutFragement1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and not attached, so the ScrollView root stays detached and
        // gets no LayoutParams from the XML.
        View rootView = inflater.inflate(R.layout.layout_fragement1, null, false);
        // id is reassigned before each lookup, so a failed check reports that view. For example,
        // if createSpace is missing, the first two checks pass, id is R.id.createSpace when its
        // check fails, and the message names it.
        int id = R.id.addCoverHeaderImage;
        // findChildViewById returns null for an absent ID. A view of the wrong type makes the cast
        // throw ClassCastException before any null check.
        Button addCoverHeaderImage = (Button) ViewBindings.findChildViewById(rootView, id);
        if (addCoverHeaderImage != null) {
            id = R.id.composeUi;
            Button composeUI = (Button) ViewBindings.findChildViewById(rootView, id);
            if (composeUI != null) {
                id = R.id.createSpace;
                Button createSpace = (Button) ViewBindings.findChildViewById(rootView, id);
                if (createSpace != null) {
                    // fragment_1_root is looked up only to require that it is present; the local
                    // root is not passed to the constructor.
                    id = R.id.fragment_1_root;
                    LinearLayout root = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (root != null) {
                        id = R.id.gotopage;
                        Button gotopage = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (gotopage != null) {
                            id = R.id.initDataLayer;
                            Button initDataLayer = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (initDataLayer != null) {
                                id = R.id.logount;
                                Button logount = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (logount != null) {
                                    id = R.id.searchGrpc;
                                    Button searchGrpc = (Button) ViewBindings.findChildViewById(rootView, id);
                                    if (searchGrpc != null) {
                                        id = R.id.tagAddGrpc;
                                        Button tagAddGrpc = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (tagAddGrpc != null) {
                                            id = R.id.tagAddName;
                                            // The one EditText in the chain; the cast requires the
                                            // tagAddName view to be an EditText or a subclass of
                                            // it.
                                            EditText tagAddName = (EditText) ViewBindings.findChildViewById(rootView, id);
                                            if (tagAddName != null) {
                                                id = R.id.tagAllGrpc;
                                                Button tagAllGrpc = (Button) ViewBindings.findChildViewById(rootView, id);
                                                if (tagAllGrpc != null) {
                                                    id = R.id.tagDeleteGrpc;
                                                    Button tagDeleteGrpc = (Button) ViewBindings.findChildViewById(rootView, id);
                                                    if (tagDeleteGrpc != null) {
                                                        id = R.id.tagGrpc;
                                                        Button tagGrpc = (Button) ViewBindings.findChildViewById(rootView, id);
                                                        if (tagGrpc != null) {
                                                            id = R.id.testSpaces;
                                                            Button testSpaces = (Button) ViewBindings.findChildViewById(rootView, id);
                                                            if (testSpaces != null) {
                                                                id = R.id.testgrpc;
                                                                Button testgrpc = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                if (testgrpc != null) {
                                                                    id = R.id.testgrpcfuture;
                                                                    Button testgrpcfuture = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                    if (testgrpcfuture != null) {
                                                                        id = R.id.testrealguid;
                                                                        Button testrealguid = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                        if (testrealguid != null) {
                                                                            // The eighteenth and last lookup; the constructor
                                                                            // runs only after this check passes.
                                                                            id = R.id.username;
                                                                            TextView username = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (username != null) {
                                                                                // The cast assumes a ScrollView top element. The
                                                                                // arguments follow the constructor's parameter order
                                                                                // exactly, skipping root.
                                                                                return new LayoutFragement1Binding((ScrollView) rootView,
                                                                                        addCoverHeaderImage, composeUI, createSpace, gotopage,
                                                                                        initDataLayer, logount, searchGrpc, tagAddGrpc,
                                                                                        tagAddName, tagAllGrpc, tagDeleteGrpc, tagGrpc,
                                                                                        testSpaces, testgrpc, testgrpcfuture, testrealguid,
                                                                                        username);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any of the eighteen failed checks. getResourceName converts the integer ID
        // into a readable name, such as one ending in id/username.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here keeps any binding with a null field from reaching a caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
