/*
 * Shows a short toast on the XUI application context for success messages and a long one for
 * errors, so errors stay longer.
 */
package com.meldedex.xiaoshigongjizhang.utils;

import android.widget.Toast;

import com.xuexiang.xui.XUI;

/**
 * 提示
 */
public class XToastUtils {

    public static void success(String message) {
        Toast.makeText(XUI.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void error(String message) {
        Toast.makeText(XUI.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
