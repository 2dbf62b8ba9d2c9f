package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * Stand-in for XUI's DialogAction (not served here): which button of a MaterialDialog was tapped.
 */
public enum DialogAction {
    /**
     * No NEUTRAL here, unlike the library's DialogAction.
     */
    POSITIVE, NEGATIVE
}
