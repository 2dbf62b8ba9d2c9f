package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

/**
 * Stand-in for XUI's MaterialDialog (not served here): an AlertDialog made by Builder. c sets
 * cancelable; a sets auto-dismiss: with false, a button tap runs its callback and leaves the dialog
 * open.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int iconRes;
        private int customViewRes;
        private boolean wrapInScrollView;
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder c(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.setIcon(iconRes);
            dialog.setCancelable(cancelable);
            if (customViewRes != 0) {
                View view = LayoutInflater.from(context).inflate(customViewRes, null);
                if (wrapInScrollView) {
                    ScrollView scrollView = new ScrollView(context);
                    scrollView.addView(view);
                    view = scrollView;
                }
                dialog.setView(view);
            }
            // Only positive and negative buttons are made here, while the library's Builder also
            // offers a neutral one.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, (OnClickListener) null);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (OnClickListener) null);
            }
            dialog.show();
            bindButton(dialog, dialog.getButton(BUTTON_POSITIVE), onPositive, DialogAction.POSITIVE);
            bindButton(dialog, dialog.getButton(BUTTON_NEGATIVE), onNegative, DialogAction.NEGATIVE);
            return dialog;
        }

        private void bindButton(MaterialDialog dialog, Button button, SingleButtonCallback callback, DialogAction action) {
            button.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClick(dialog, action);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            });
        }
    }
}
