/*
 * Edit-text preference that keeps its value in SharedPreferences as an int rather than a string,
 * converting with strToInt and intToStr at the read and write points, and logs each step of the
 * text lifecycle.
 */
package com.evernote.eninkcontrol.config;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evernote.shared.base.core.logging.Logger2;

public class IntegerPreference extends EditTextPreference {
    public IntegerPreference(Context context) {
        super(context);
    }

    public IntegerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public EditText getEditText() {
        Logger2.log("+++ getEditText() super.getEditText()=" + super.getEditText());
        return super.getEditText();
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        Logger2.log("+++ getPersistedString() getKey()=" + this.getKey() + " defaultReturnValue=" + defaultReturnValue);
        // Without a key nothing is stored, so the default string comes back unchanged.
        if (!this.hasKey()) {
            return defaultReturnValue;
        } else {
            // A null or non-numeric default becomes 0; for example default "abc" with nothing
            // stored returns "0".
            int defaultInt = 0;
            if (defaultReturnValue != null) {
                Integer parsed = this.strToInt(defaultReturnValue);
                if (parsed != null) {
                    defaultInt = parsed;
                }
            }

            return this.intToStr(this.getPersistedInt(defaultInt));
        }
    }

    @Override
    public String getText() {
        Logger2.log("+++ getText() getKey()=" + this.getKey());
        return super.getText();
    }

    String intToStr(int value) {
        return "" + value;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        Logger2.log("+++ onSetInitialValue() restoreValue=" + restoreValue + " defaultValue=" + defaultValue + " getText()=" + this.getText());
        super.onSetInitialValue(restoreValue, defaultValue);
    }

    @Override
    protected boolean persistString(String value) {
        Logger2.log("+++ persistString value=" + value);
        // Text that is null or not an integer is not stored and false is returned; "12" is saved
        // as int 12, while "1.5" is rejected.
        if (value != null) {
            Integer parsed = this.strToInt(value);
            if (parsed != null) {
                return this.persistInt(parsed);
            }
        }

        return false;
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        Logger2.log("+++ setDefaultValue() defaultValue=" + defaultValue);
        super.setDefaultValue(defaultValue);
    }

    @Override
    public void setText(String text) {
        Logger2.log("+++ setText() getKey()=" + this.getKey() + " text=" + text + " getText()=" + this.getText());
        super.setText(text);
    }

    Integer strToInt(String value) {
        // Returns null on any parse failure, including values outside int range such as
        // "3000000000".
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
