/*
 * Inflates the PDF AI chat screen layout and holds typed references to the views callers use: the
 * question input, the close, send and export controls, the list, the introduction text and the
 * input counter. inflate looks up each required child id in a fixed order and stops at the first
 * one that is absent, naming it in the exception. Several ids are checked for presence only and
 * are not kept. The root ConstraintLayout is stored twice, as container and as the private root
 * returned by getRoot and getRootLayout.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class AmscActivityPdfAiBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatEditText questionInput;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView sendButton;

    @NonNull
    public final RecyclerView pdfAiList;

    @NonNull
    public final AppCompatTextView aiIntroduction;

    @NonNull
    public final AppCompatTextView exportButton;

    @NonNull
    public final AppCompatTextView inputCount;

    /**
     * Parameter names differ from field names: sendQuestion goes to sendButton, pdfAiRv to
     * pdfAiList, and the three tv parameters go to the matching text fields, so arguments must
     * follow this parameter order.
     */
    private AmscActivityPdfAiBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText questionInput, @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView sendQuestion, @NonNull ConstraintLayout container, @NonNull RecyclerView pdfAiRv, @NonNull AppCompatTextView tvAiIntroduction, @NonNull AppCompatTextView tvExport, @NonNull AppCompatTextView tvInputCount) {
        this.rootLayout = rootView;
        this.questionInput = questionInput;
        this.closeButton = closeButton;
        this.sendButton = sendQuestion;
        this.container = container;
        this.pdfAiList = pdfAiRv;
        this.aiIntroduction = tvAiIntroduction;
        this.exportButton = tvExport;
        this.inputCount = tvInputCount;
    }

    @NonNull
    public static AmscActivityPdfAiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false means the root is not attached and
        // gets no layout params from a parent; the caller must add getRoot to a window or view
        // itself.
        View rootView = inflater.inflate(R.layout.amsc_activity_pdf_ai, null, false);
        // id always holds the id being looked up, so when a check fails the code below can name
        // exactly that view; for example, a missing tv_export leaves id at R.id.tv_export.
        int id = R.id.ai_free_icon;
        // The cast runs before the null check, so a view of another class at this id throws
        // ClassCastException rather than the missing-view error; this view is required but not
        // kept.
        if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.et_question_input;
            AppCompatEditText questionInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (questionInput != null) {
                id = R.id.iv_close;
                AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (closeButton != null) {
                    id = R.id.iv_send_question;
                    AppCompatImageView sendQuestion = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (sendQuestion != null) {
                        // The root itself is taken as container; the cast throws
                        // ClassCastException if the layout root is not a ConstraintLayout, and it
                        // runs only after the first four children are found.
                        ConstraintLayout container = (ConstraintLayout) rootView;
                        id = R.id.pdf_ai_rv;
                        RecyclerView pdfAiRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (pdfAiRv != null) {
                            id = R.id.tv_ai_introduction;
                            AppCompatTextView tvAiIntroduction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvAiIntroduction != null) {
                                id = R.id.tv_cancel;
                                // tv_cancel, like the ids checked from tv_logo_title through
                                // tv_valid_count, must exist but gets no field.
                                if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                    id = R.id.tv_export;
                                    AppCompatTextView tvExport = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvExport != null) {
                                        id = R.id.tv_input_count;
                                        AppCompatTextView tvInputCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvInputCount != null) {
                                            id = R.id.tv_logo_title;
                                            if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                id = R.id.tv_sub_title;
                                                if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                    id = R.id.tv_title;
                                                    if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                        id = R.id.tv_title_tip;
                                                        if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                            id = R.id.tv_valid_count;
                                                            if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                                                // container is passed for both the root and
                                                                // container parameters, so rootLayout and container
                                                                // refer to the same view.
                                                                return new AmscActivityPdfAiBinding(container, questionInput, closeButton, sendQuestion, container, pdfAiRv, tvAiIntroduction, tvExport, tvInputCount);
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
        // Reached only when a lookup returned null; getResourceName yields the package:type/entry
        // name, which the exception message appends.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
     */
    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
