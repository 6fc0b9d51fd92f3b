/*
 * Base for input screens, adding a helper that focuses a field with its cursor after the existing
 * text.
 */
package com.telnotix.hamster.activity;

import android.widget.EditText;

/**
 * The base of the account's edit screens: a screen that opens on one field to type in.
 */
public class BaseInputActivity extends BaseActivity {

    /** Puts the cursor at the end of the field's text. */
    public void focusInput(EditText input) {
        input.requestFocus();
        input.setSelection(input.getText().length());
    }
}
