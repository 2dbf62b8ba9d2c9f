package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for XUI's GuideCaseView (not served here): an overlay on the activity, in the given
 * colour at 70% opacity so the page shows through, with a ring around the focused view and the
 * message; a tap closes it.
 */
public class GuideCaseView extends FrameLayout {

    private final Activity activity;
    private final View focus;
    private final float radiusFactor;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focus = builder.focus;
        radiusFactor = (float) builder.radiusFactor;
        setWillNotDraw(false);
        setBackgroundColor(builder.backgroundColor & 0xFFFFFF | 0xB3000000);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.WHITE);
        TextView message = new TextView(activity);
        message.setText(builder.title);
        message.setTextColor(Color.WHITE);
        message.setTextSize(18);
        if (builder.titleStyle != 0) {
            message.setTextAppearance(builder.titleStyle);
        }
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, builder.titleGravity));
        setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] at = new int[2];
        int[] self = new int[2];
        focus.getLocationInWindow(at);
        getLocationInWindow(self);
        float radius = Math.max(focus.getWidth(), focus.getHeight()) / 2f * radiusFactor;
        // Only a white ring is drawn, while XUI's GuideCaseView cuts a clear hole in the overlay
        // around the focused view.
        canvas.drawCircle(at[0] - self[0] + focus.getWidth() / 2f, at[1] - self[1] + focus.getHeight() / 2f, radius, ring);
    }

    public void I() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(() -> decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
    }

    public static class Builder {
        private final Activity activity;
        private View focus;
        private double radiusFactor = 1;
        private String title;
        private int backgroundColor = Color.BLACK;
        private int titleStyle;
        private int titleGravity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder P(View view) {
            focus = view;
            return this;
        }

        public Builder O(double factor) {
            radiusFactor = factor;
            return this;
        }

        public Builder Q(String title) {
            this.title = title;
            return this;
        }

        public Builder N(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder R(int style, int gravity) {
            titleStyle = style;
            titleGravity = gravity;
            return this;
        }

        public GuideCaseView M() {
            return new GuideCaseView(this);
        }
    }
}
