/*
 * Command whose script is the given text; because toString also returns the text, logging a
 * command, as submit does after shutdown, prints the full script.
 */
package com.obnevio.verse.editor.ce;

public class StringCommand extends JsCommand {
    protected StringCommand(String text, int id) {
        super(id);
        this.text = text;
    }
    private final String text;

    @Override public final String getScript() { return text; }
    @Override public String toString() { return text; }
}
