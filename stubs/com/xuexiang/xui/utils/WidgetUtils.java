package com.xuexiang.xui.utils;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Stand-in for XUI's WidgetUtils (not served here): f fills a spinner with texts.
 */
public class WidgetUtils {

    public static void f(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
