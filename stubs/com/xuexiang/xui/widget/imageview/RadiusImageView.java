package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for XUI's RadiusImageView (not served here): a plain ImageView.
 */
public class RadiusImageView extends ImageView {

    public RadiusImageView(Context context, AttributeSet attrs) {
        // Corner and border attributes are ignored, unlike XUI's rounded image.
        super(context, attrs);
    }
}
