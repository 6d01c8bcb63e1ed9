// Stand-in for com.cw.showcase.showcaseview.ShowcaseView (guide overlay): only the members this app calls, with the obfuscated names the app calls.
package com.cw.showcase.showcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Dims the window except around a target view and shows a guide layout next to the target.
 * Added on top of the activity's content; a touch dismisses it when that is enabled.
 */
public class ShowcaseView extends FrameLayout {
    /** Show/dismiss callbacks. */
    public interface OooOO0 {
        /** onShow */
        void OooO00o(ShowcaseView showcaseView);

        /** onDismiss */
        void OooO0O0(ShowcaseView showcaseView);
    }

    /** Builder. */
    public static class OooO0o {
        private final Activity activity;
        private View target;
        private int shape;
        private int backgroundColor = Color.parseColor("#99000000");
        private View guideView;
        private int guideWidth = LayoutParams.WRAP_CONTENT;
        private int guideHeight = LayoutParams.WRAP_CONTENT;
        private float offsetXDp;
        private float offsetYDp;
        private int holePadding;
        private OooOO0 listener;
        private boolean dismissOnTouch;

        public OooO0o(Activity activity) {
            this.activity = activity;
        }

        /** target view and hole shape: 0 is a circle, any other value a rounded rectangle */
        public OooO0o OooO0OO(View target, int shape) {
            this.target = target;
            this.shape = shape;
            return this;
        }

        /** background colour as "#AARRGGBB" */
        public OooO0o OooO0o(String color) {
            this.backgroundColor = Color.parseColor(color);
            return this;
        }

        /** guide layout with its size in pixels and its offset from the target's bottom-left in dp */
        public OooO0o OooO00o(View guide, int width, int height, float offsetXDp, float offsetYDp) {
            this.guideView = guide;
            this.guideWidth = width;
            this.guideHeight = height;
            this.offsetXDp = offsetXDp;
            this.offsetYDp = offsetYDp;
            return this;
        }

        /** padding in pixels between the target and the edge of the hole */
        public OooO0o OooO0oO(int padding) {
            this.holePadding = padding;
            return this;
        }

        public OooO0o OooO0O0(OooOO0 listener) {
            this.listener = listener;
            return this;
        }

        /** whether a touch anywhere dismisses the overlay */
        public OooO0o OooO0o0(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** build */
        public ShowcaseView OooO0Oo() {
            return new ShowcaseView(activity, this);
        }
    }

    private final Activity activity;
    private final OooO0o config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();

    private ShowcaseView(Activity activity, OooO0o config) {
        super(activity);
        this.activity = activity;
        this.config = config;
        setWillNotDraw(false);
        paint.setColor(config.backgroundColor);
        setClickable(true);
    }

    /** show: adds the overlay to the activity's window and reports onShow */
    public void OooOo0() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() == null) {
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        post(this::placeGuide);
        if (config.listener != null) {
            config.listener.OooO00o(this);
        }
    }

    /** dismiss: removes the overlay and reports onDismiss */
    public void OooO0o0() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (config.listener != null) {
                config.listener.OooO0O0(this);
            }
        }
    }

    private void placeGuide() {
        computeHole();
        if (config.guideView == null) {
            return;
        }
        if (config.guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) config.guideView.getParent()).removeView(config.guideView);
        }
        float density = getResources().getDisplayMetrics().density;
        LayoutParams lp = new LayoutParams(config.guideWidth, config.guideHeight);
        lp.leftMargin = (int) (hole.left + config.offsetXDp * density);
        lp.topMargin = (int) (hole.bottom + config.offsetYDp * density);
        addView(config.guideView, lp);
        invalidate();
    }

    private void computeHole() {
        hole.setEmpty();
        if (config.target == null || config.target.getWidth() == 0) {
            return;
        }
        int[] targetPos = new int[2];
        int[] selfPos = new int[2];
        config.target.getLocationInWindow(targetPos);
        getLocationInWindow(selfPos);
        float left = targetPos[0] - selfPos[0] - config.holePadding;
        float top = targetPos[1] - selfPos[1] - config.holePadding;
        hole.set(left, top, left + config.target.getWidth() + 2 * config.holePadding,
                top + config.target.getHeight() + 2 * config.holePadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            if (config.shape == 0) {
                float radius = Math.max(hole.width(), hole.height()) / 2f;
                path.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
            } else {
                float corner = config.holePadding;
                path.addRoundRect(hole, corner, corner, Path.Direction.CW);
            }
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config.dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            OooO0o0();
        }
        return true;
    }
}
