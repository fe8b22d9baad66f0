package account;

import com.evernote.ui.widget.EvernoteEditText;

/** Gives the field the focus and opens the keyboard for it, once posted to the main thread. */
final class KeyboardFocusTask implements Runnable {
    private final EvernoteEditText editText;

    KeyboardFocusTask(EvernoteEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard2(editText.getContext(), editText);
    }
}
