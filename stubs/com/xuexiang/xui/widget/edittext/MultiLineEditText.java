package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for XUI's MultiLineEditText (not served here): an EditText for several lines of text.
 */
public class MultiLineEditText extends EditText {

    /**
     * Counter attributes are ignored here, unlike XUI's MultiLineEditText, which shows a character
     * count.
     */
    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineEditText setContentText(String content) {
        setText(content);
        return this;
    }

    public String getContentText() {
        return getText().toString();
    }
}
