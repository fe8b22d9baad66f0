/*
 * Inflates the edit-tag dialog layout and gives typed access to nine of its views, plus the
 * ConstraintLayout root. The static inflate method is the only way to build an instance. It
 * inflates the layout without a parent, looks up each required child by ID in a fixed order, and
 * passes the found views to the private constructor. If any lookup returns null, inflate throws
 * instead of returning a partly filled binding, and the message names the first missing ID. Six
 * TextViews are also required by inflate but are not kept as fields.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.obnevio.verse.R;
import com.obnevio.verse.tag.view.MaxHeightScrollView;

public final class LayoutDialogFragmentEditTagBinding implements ViewBinding {
    /**
     * The same object that getRoot returns, kept with its concrete type so that getRootLayout can
     * expose ConstraintLayout methods without a cast.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout colorTagLayout;

    @NonNull
    public final MaxHeightScrollView nestedScroll;

    @NonNull
    public final ImageView smartRefreshIcon;

    @NonNull
    public final ConstraintLayout smartRefreshLayout;

    /**
     * A FlexboxLayout container: children added to it wrap onto a new line when the current row is
     * full.
     */
    @NonNull
    public final FlexboxLayout smartTagFlex;

    /**
     * A ConstraintLayout Group, so changing its visibility changes the visibility of every view it
     * references at once.
     */
    @NonNull
    public final Group smartTagGroup;

    @NonNull
    public final EditText textTagInput;

    @NonNull
    public final FlexboxLayout textTagFlex;

    /**
     * Private, so instances come only from inflate, which passes a non-null value for every
     * argument. Parameters carry the layout ID names (clSmartRefresh, etTextTag and so on), and
     * the fields use other names, so the assignments below are the mapping between them.
     */
    private LayoutDialogFragmentEditTagBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clSmartRefresh, @NonNull EditText etTextTag,
            @NonNull ImageView ivBack, @NonNull ImageView ivSmartRefresh,
            @NonNull LinearLayout llColorTag, @NonNull MaxHeightScrollView nestedScroll,
            @NonNull FlexboxLayout smartTagFlex, @NonNull Group smartTagGroup,
            @NonNull FlexboxLayout textTagFlex) {
        this.rootLayout = rootView;
        this.smartRefreshLayout = clSmartRefresh;
        this.textTagInput = etTextTag;
        this.backButton = ivBack;
        this.smartRefreshIcon = ivSmartRefresh;
        this.colorTagLayout = llColorTag;
        this.nestedScroll = nestedScroll;
        this.smartTagFlex = smartTagFlex;
        this.smartTagGroup = smartTagGroup;
        this.textTagFlex = textTagFlex;
    }

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Each call inflates a new, separate view tree, so two bindings never share views.
     */
    @NonNull
    public static LayoutDialogFragmentEditTagBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach set to false, the tree stays detached, and its root gets
        // no LayoutParams from the XML.
        View rootView = inflater.inflate(R.layout.layout_dialog_fragment_edit_tag, null, false);
        // id always holds the ID of the lookup being attempted, so a failed check leaves it naming
        // that view. For example, if et_text_tag is absent, id is already R.id.et_text_tag when
        // its null check fails, and control falls through to the throw.
        int id = R.id.cl_smart_refresh;
        // findChildViewById returns null when no child of rootView has the ID. If the view found
        // has another type, the cast throws ClassCastException before the null check runs.
        ConstraintLayout clSmartRefresh = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clSmartRefresh != null) {
            id = R.id.et_text_tag;
            EditText etTextTag = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etTextTag != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                    id = R.id.iv_smart_refresh;
                    ImageView ivSmartRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivSmartRefresh != null) {
                        id = R.id.ll_color_tag;
                        LinearLayout llColorTag = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llColorTag != null) {
                            id = R.id.nested_scroll;
                            MaxHeightScrollView nestedScroll = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
                            if (nestedScroll != null) {
                                id = R.id.smart_tag_flex;
                                FlexboxLayout smartTagFlex = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
                                if (smartTagFlex != null) {
                                    id = R.id.smart_tag_group;
                                    Group smartTagGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                                    if (smartTagGroup != null) {
                                        id = R.id.text_tag_flex;
                                        FlexboxLayout textTagFlex = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (textTagFlex != null) {
                                            // The remaining six TextViews are checked only for
                                            // presence. The layout must contain them or inflate
                                            // throws, but they are not passed to the constructor.
                                            id = R.id.title;
                                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (title != null) {
                                                id = R.id.tv_color_tag_title;
                                                TextView tvColorTagTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvColorTagTitle != null) {
                                                    id = R.id.tv_smart_refresh;
                                                    TextView tvSmartRefresh = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvSmartRefresh != null) {
                                                        id = R.id.tv_smart_tag_tips;
                                                        TextView tvSmartTagTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvSmartTagTips != null) {
                                                            id = R.id.tv_smart_tag_title;
                                                            TextView tvSmartTagTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvSmartTagTitle != null) {
                                                                id = R.id.tv_text_tag_title;
                                                                TextView tvTextTagTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvTextTagTitle != null) {
                                                                    // Reached only when all fifteen lookups have
                                                                    // succeeded. The cast assumes that the layout's top
                                                                    // element is a ConstraintLayout.
                                                                    return new LayoutDialogFragmentEditTagBinding((ConstraintLayout) rootView,
                                                                            clSmartRefresh, etTextTag, ivBack, ivSmartRefresh, llColorTag,
                                                                            nestedScroll, smartTagFlex, smartTagGroup, textTagFlex);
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
        // Every failed check falls through the nest to here. getResourceName turns the numeric ID
        // into its full resource name, so a missing et_text_tag gives a message ending in
        // id/et_text_tag.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
