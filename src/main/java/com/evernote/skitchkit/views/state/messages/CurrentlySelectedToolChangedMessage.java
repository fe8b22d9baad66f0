package com.evernote.skitchkit.views.state.messages;

import com.evernote.skitchcore.common.ToolType;

/**
 * Sent by the editor state to its observers when another tool is selected.
 */
public class CurrentlySelectedToolChangedMessage {
    public final ToolType tool;

    public CurrentlySelectedToolChangedMessage(ToolType tool) {
        this.tool = tool;
    }
}
