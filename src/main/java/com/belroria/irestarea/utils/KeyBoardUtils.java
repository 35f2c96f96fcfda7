/*
 * Shows or hides the soft keyboard for an EditText through the input method service.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    public static void openKeybord(Context context, EditText editText) {
        // Focus comes first, because showSoftInput acts only on the view that has input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a weak request that the system may decline.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 set neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so even an explicitly
        // shown keyboard is hidden.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
