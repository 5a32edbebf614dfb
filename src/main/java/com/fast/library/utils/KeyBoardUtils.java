/*
 * Shows or hides the soft keyboard for one EditText through the system InputMethodManager, looked
 * up from the view's own context.
 */
package com.fast.library.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    public static void hiddenSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding targets the window the view is attached to; flags 0 asks for no restriction on
        // the hide.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    public static void showSoftInput(EditText et) {
        // showSoftInput works on the focused view, so focus is requested before the keyboard is
        // asked for.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
}
