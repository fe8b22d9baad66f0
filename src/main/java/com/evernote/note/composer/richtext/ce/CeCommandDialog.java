/*
 * Shows a dialog for entering a command type, with autocomplete suggestions, and a data payload.
 * Pressing the positive button turns them into a CommandRequest and hands it to the listener. The
 * command text must exactly match a CommandType constant name. The data is sent as a JSON object
 * when it parses as one, otherwise as the raw string. setComposer installs a listener that runs
 * each request through the composer's CE bridge.
 */
package com.evernote.note.composer.richtext.ce;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnevio.verse.editor.ce.EditorCommand;
import com.obnevio.verse.editor.ce.EditorCommand.CommandType;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.EnDialogFragment;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import ui.theme.util.ThemeUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CeCommandDialog extends EnDialogFragment<BetterFragmentActivity> {

    private ArrayAdapter<CommandType> createCommandAdapter() {
        List<CommandType> commandTypes = Arrays.asList(CommandType.values());
        // Suggestions are ordered by each constant's toString, which is also the text the
        // autocomplete matches against.
        Collections.sort(commandTypes, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return ((CommandType) lhs).toString().compareTo(((CommandType) rhs).toString());
            }
        });
        ArrayAdapter<CommandType> ceCommandArrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, commandTypes);
        ceCommandArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return ceCommandArrayAdapter;
    }

    private CommandListener listener;

    private EditText dataInput;
    private AutoCompleteTextView commandInput;

    protected void runCommand() {
        // Without a listener, pressing the button does nothing.
        if (listener == null) {
            return;
        }

        CommandType commandType;
        try {
            // valueOf needs the exact, case-sensitive constant name. Anything else shows a toast
            // and sends no command.
            commandType = CommandType.valueOf(commandInput.getText().toString());
        } catch (IllegalArgumentException e) {
            ToastUtils.show("Invalid command", Toast.LENGTH_SHORT);
            return;
        }

        String data = dataInput.getText().toString();

        EditorCommand.CommandRequest commandBuilder = new EditorCommand.CommandRequest(commandType);
        // For example, {"a":1} is sent as a JSONObject, while plain text, an empty field or a JSON
        // array such as [1] fails to parse as an object and is sent as the raw string.
        try {
            JSONObject jsonData = new JSONObject(data);
            commandBuilder.setObjectData(jsonData);
        } catch (JSONException e) {
            commandBuilder.setObjectData(data);
        }

        listener.onCommand(commandBuilder);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null root is used because the AlertDialog supplies the container through setView.
        View v = mActivity.getLayoutInflater().inflate(R.layout.ce_command_dialog, null);

        commandInput = (AutoCompleteTextView) v.findViewById(R.id.ce_command);
        commandInput.setAdapter(createCommandAdapter());

        dataInput = ((EditText) v.findViewById(R.id.ce_command_data));

        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(v)
                .setTitle("Run arbitrary CE command")
                .setPositiveButton("Run command", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runCommand();
                    }
                }).create();
        // AlertDialog.getButton returns null until the dialog has been shown, so show must come
        // before the button is styled below.
        dialog.show();

        // Colors the positive button from the theme's dialogBoxButton attribute.
        final int colorPrimaryId = ThemeUtils.getColor(mActivity, R.attr.dialogBoxButton);
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(colorPrimaryId);

        return dialog;
    }

    public interface CommandListener {
        public void onCommand(EditorCommand.CommandRequest command);
    }

    public CeCommandDialog setListener(CommandListener listener) {
        this.listener = listener;
        return this;
    }

    /** Runs the commands on the note editor the dialog was opened on. */
    public CeCommandDialog setComposer(final com.obnevio.verse.editor.composer.richtext.RichTextComposerCe composer) {
        // The bridge is checked on every command, so a command issued while it is null is dropped.
        return setListener(command -> {
            if (composer.getCeBridge() != null) {
                composer.getCeBridge().execCommandFromBuilder(command, true, null);
            }
        });
    }
}
