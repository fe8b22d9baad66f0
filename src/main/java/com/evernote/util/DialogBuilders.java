/*
 * Hands out alert dialog builders and builds two ready dialogs from them. builder and builderFor
 * give the app's own ENAlertDialogBuilder, while createBuilder and newBuilder give the platform's
 * AlertDialog.Builder, all tied to the given context. The tooltip and handwriting dialogs both
 * start from builder, and the handwriting dialog passes the tapped item to a
 * HandwritingChoiceListener.
 */
package com.evernote.util;

import android.app.Dialog;
import android.content.Context;

import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.obnevio.verse.R;

/** The app's alert dialog builders. */
public final class DialogBuilders {

    /** The engine picked in the handwriting choice dialog. */
    public interface HandwritingChoiceListener {
        void onBuiltInSelected();

        void onPenKitSelected();
    }

    private DialogBuilders() {
    }

    public static ENAlertDialogBuilder builder(Context context) {
        return new ENAlertDialogBuilder(context);
    }

    /**
     * Another name for builder(context); each call makes a new builder.
     */
    public static ENAlertDialogBuilder builderFor(Context context) {
        return builder(context);
    }

    /**
     * Goes through newBuilder, so it gives the platform builder, not the app's own.
     */
    public static android.app.AlertDialog.Builder createBuilder(Context context) {
        return newBuilder(context);
    }

    public static android.app.AlertDialog.Builder newBuilder(Context context) {
        return new android.app.AlertDialog.Builder(context);
    }

    /** A dismissable tip: the title and an OK button. */
    public static Dialog createTooltipDialog(Context context, int titleRes) {
        return builder(context).setTitle(titleRes).setPositiveButton(R.string.ok, null).create();
    }

    /** Asks which handwriting engine to use. */
    public static Dialog createHandwritingDialog(Context context, HandwritingChoiceListener listener) {
        // The item order sets the indices the click handler checks: the built-in engine first
        // (index 0), then the second engine.
        return builder(context).setTitle(R.string.handwriting)
                .setItems(new CharSequence[] {context.getString(R.string.add_handwriting), "Pen Kit"},
                        (dialog, which) -> {
                            // Index 0 goes to the built-in engine; any other index, which here can
                            // only be 1, goes to the second one.
                            if (which == 0) {
                                listener.onBuiltInSelected();
                            } else {
                                listener.onPenKitSelected();
                            }
                        })
                .create();
    }
}
