// Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar: only the members this app calls (animation builder methods keep the obfuscated names the app calls).
package com.iarcuschin.simpleratingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A row of five stars. Touching sets the rating in half-star steps; the animation builder moves
 * the rating from 0 to a target. Each change is reported with whether the user made it.
 */
public class SimpleRatingBar extends View {
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    /**
     * Fixed at five here, while the library lets the number of stars be set in XML or in code.
     */
    private static final int NUM_STARS = 5;
    /**
     * Fixed at half a star here, while the library's step size can be set in XML or in code.
     */
    private static final float STEP = 0.5f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled attributes in attrs are never read, so XML settings such as the star count,
     * colours or star size do nothing here, unlike the library, which applies them.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFC107"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public AnimationBuilder getAnimationBuilder() {
        return new AnimationBuilder();
    }

    private void setRatingInternal(float value, boolean fromUser) {
        float clamped = Math.max(0f, Math.min(NUM_STARS, value));
        rating = clamped;
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, clamped, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (36 * density);
        int w = resolveSize(starSize * NUM_STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = Math.min(width / NUM_STARS, height);
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * cell;
            float top = getPaddingTop();
            buildStar(left, top, cell);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + cell * fill, top + cell);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(starPath, borderPaint);
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size * 0.45f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float cell = width / NUM_STARS;
            float raw = cell > 0 ? (event.getX() - getPaddingLeft()) / cell : 0f;
            // Rounded up to the next half star, so a touch anywhere on a star counts.
            float stepped = (float) Math.ceil(raw / STEP) * STEP;
            setRatingInternal(stepped, true);
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Animates the rating from 0 to a target value.
     */
    public class AnimationBuilder {
        private long duration = 2000L;
        private Interpolator interpolator = new LinearInterpolator();
        private float ratingTarget = NUM_STARS;

        /** setRatingTarget */
        public AnimationBuilder OooOO0(float target) {
            this.ratingTarget = target;
            return this;
        }

        /** setDuration in milliseconds */
        public AnimationBuilder OooO0oo(long duration) {
            this.duration = duration;
            return this;
        }

        /** setInterpolator */
        public AnimationBuilder OooO(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /** start */
        public void OooOO0O() {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, ratingTarget);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(a -> setRatingInternal((Float) a.getAnimatedValue(), false));
            animator.start();
        }
    }
}
