/*
 * Shows the platform's AlertDialog, whereas XUI's loader by default shows its own material-style
 * dialog.
 */
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for XUI's DialogLoader (not served here): a confirm dialog with two buttons.
 */
public class DialogLoader {

    private static final DialogLoader INSTANCE = new DialogLoader();

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    public DialogInterface showConfirmDialog(Context context, String title, String content,
                                             String submitText, DialogInterface.OnClickListener submitListener,
                                             String cancelText, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(submitText, submitListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
