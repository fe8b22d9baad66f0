// Stands in for the Skitch text editing engine (com.evernote.skitchkit.views.active): callbacks of the text editor.
package com.evernote.skitchkit.views.active;

public interface MenuItemClickListener {
    interface TextSelectionListener {
        void onTextSelected(int start, int end, String selectedText);
    }
}
