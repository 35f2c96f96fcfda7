/*
 * Builds, without showing, an alert dialog telling the user a screenshot was saved; the caller
 * must call show() on it.
 */
package com.belroria.irestarea.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class DialogUtil {

    /**
     * 截图完成后的提示框
     */
    public static Dialog screenShotDialog(Activity activity) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("截图已保存")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
