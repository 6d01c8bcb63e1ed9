/*
 * Draws the scanner overlay for the camera preview: a darkened mask around a frame, thin frame
 * edges, four L-shaped corner marks, a hint line below and a horizontal laser whose alpha pulses.
 * initView computes the frame rectangle once from the layout params of the inflated scanner child,
 * and onDraw uses it for every element. One shared Paint serves all draw helpers, so each helper
 * sets its own color first. Each onDraw schedules another invalidation of the frame area after 100
 * ms, which keeps the laser animating for as long as the view keeps drawing.
 */
package com.dalsabex.damonps2.qrscan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalsabex.damonps2.R;

import unnamed.AppUtils2;

public final class QrCodeFinderView extends RelativeLayout {
    // laser alpha
    public static final int[] LASER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};

    // color
    public int maskColor;
    public int frameColor;
    public int laserColor;
    public int whiteColor;

    // width
    public int frameWidth;
    public int cornerWidth;
    public int cornerLength;

    /**
     * Index into LASER_ALPHAS, advanced and wrapped by drawLaser.
     */
    public int laserIndex;

    // paint
    public Paint paint = new Paint();

    // scanner view's size
    public Rect frameRect;

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();

        // init colors
        maskColor = resources.getColor(R.color.qr_code_finder_mask);
        frameColor = resources.getColor(R.color.qr_code_finder_frame);
        laserColor = resources.getColor(R.color.qr_code_finder_laser);
        whiteColor = resources.getColor(R.color.qr_code_white);

        // init size
        frameWidth = 1;
        // Corner marks are cornerLength px long and cornerWidth px thick, and frame edges are
        // frameWidth px; all are raw pixels, not scaled for density.
        cornerWidth = 8;
        cornerLength = 40;

        laserIndex = 0;

        initView(context);
    }

    /**
     * init View
     *
     * @param context need Context
     */
    public final void initView(Context context) {
        // In the layout editor nothing is inflated, so frameRect stays null; onDraw also returns
        // early there.
        if (isInEditMode()) {
            return;
        }

        // A ViewGroup skips onDraw by default, so drawing has to be turned on here.
        setWillNotDraw(false);
        // init View
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_qr_code_scanner,
                this);

        FrameLayout frameLayout = (FrameLayout) parent.findViewById(R.id.qr_code_fl_scanner);

        // get frame's params
        frameRect = new Rect();
        RelativeLayout.LayoutParams frameLayoutParams = (LayoutParams) frameLayout.getLayoutParams();

        // set Rect
        frameRect.left = (AppUtils2.getScreenWidth() - frameLayoutParams.width) / 2;
        frameRect.top = frameLayoutParams.topMargin;
        frameRect.right = frameRect.left + frameLayoutParams.width;
        frameRect.bottom = frameRect.top + frameLayoutParams.height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        Rect frame = this.frameRect;

        if (null != frame) {
            // The four masks cover everything outside the frame: top and bottom span the full
            // width, and left and right fill the band from frame.top to frame.bottom + 1, with
            // right starting at frame.right + 1. With the example rect, columns 240 to 840 and
            // rows 300 to 900 stay uncovered.
            int viewWidth = canvas.getWidth();
            int viewHeight = canvas.getHeight();

            // draw 4 masks
            paint.setColor(maskColor);
            // top
            canvas.drawRect(0, 0, viewWidth, frame.top, paint);
            // left
            canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
            // right
            canvas.drawRect(frame.right + 1, frame.top, viewWidth, frame.bottom + 1, paint);
            // bottom
            canvas.drawRect(0, frame.bottom + 1, viewWidth, viewHeight, paint);

            // draw a frame
            drawFrame(canvas, frame);

            // draw 4 corners
            drawCorners(canvas, frame);

            // draw hint text
            drawHintText(canvas, frame);

            // draw laser
            drawLaser(canvas, frame);

            // redraw the frame area after 100 ms
            postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * draw a QR code scanner's frame
     *
     * @param canvas need Canvas
     * @param frame  need frame Rect
     */
    public final void drawFrame(Canvas canvas, Rect frame) {
        // set paint color
        paint.setColor(frameColor);
        // top
        canvas.drawRect(frame.left + cornerLength, frame.top, frame.right - cornerLength,
                frame.top + frameWidth, paint);
        // left
        canvas.drawRect(frame.left, frame.top + cornerLength, frame.left + frameWidth,
                frame.bottom - cornerLength, paint);
        // right
        canvas.drawRect(frame.right - frameWidth, frame.top + cornerLength, frame.right,
                frame.bottom - cornerLength, paint);
        // bottom
        canvas.drawRect(frame.left + cornerLength, frame.bottom - frameWidth,
                frame.right - cornerLength, frame.bottom, paint);
    }

    /**
     * draw 4 corners
     *
     * @param canvas need Canvas
     * @param frame  need frame Rect
     */
    public final void drawCorners(Canvas canvas, Rect frame) {
        // set paint color
        paint.setColor(laserColor);
        // Forces full opacity, whatever alpha the color resource carries or drawLaser last set.
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(cornerWidth);

        // top-left
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth,
                paint);
        // Each corner is two overlapping rects, one horizontal arm of cornerLength by cornerWidth
        // and one vertical arm of cornerWidth by cornerLength, so 40 and 8 give an L with 40 px
        // arms 8 px thick. drawFrame insets its edges by cornerLength so they meet these arms.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength,
                paint);

        // top-right
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth,
                paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength,
                paint);

        // bottom-left
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth,
                frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength,
                frame.bottom, paint);

        // bottom-right
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right,
                frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right,
                frame.bottom, paint);
    }

    /**
     * draw hint below of the qr_code_scanner
     *
     * @param canvas need Canvas
     * @param frame  need frame Rect
     */
    public final void drawHintText(Canvas canvas, Rect frame) {
        // set paint color
        paint.setColor(whiteColor);

        // set text size
        paint.setTextSize(getResources().getDimension(R.dimen.text_size_13sp));

        String hintText = getResources().getString(R.string.qr_code_auto_scan_notification);

        // text height
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Font metrics top is negative (above the baseline) and bottom positive, so this is the
        // full line height.
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float bottomOffset = textHeight / 2 - fontMetrics.bottom;
        
        // Puts the text's vertical center 40 px below the frame. With top -30 and bottom 8, the
        // height is 38 and the offset 11, so the baseline is frame.bottom + 51 and the text box
        // spans frame.bottom + 21 to + 59.
        float baseline = frame.bottom + 40 + bottomOffset;

        Rect boundsRect = new Rect();
        paint.getTextBounds(hintText, 0, hintText.length(), boundsRect);
        float textWidth = boundsRect.right - boundsRect.left;

        // Centered against the screen width, like frameRect; the hint lies below the frame,
        // outside the area onDraw re-invalidates every 100 ms.
        float marginLeft = (AppUtils2.getScreenWidth() - textWidth) / 2;

        canvas.drawText(hintText, marginLeft, baseline, paint);
    }

    /**
     * draw scanner laser
     *
     * @param canvas need Canvas
     * @param frame  need frame Rect
     */
    public final void drawLaser(Canvas canvas, Rect frame) {
        // set paint color
        paint.setColor(laserColor);
        paint.setAlpha(LASER_ALPHAS[laserIndex]);
        // Advances after reading, so the next draw uses the next step; index 7 wraps to 0.
        laserIndex = (laserIndex + 1) % LASER_ALPHAS.length;

        // With top 300 and bottom 900, middle is 600, and the laser covers rows 599 to 601 from
        // left + 2 to right - 1.
        int middle = frame.height() / 2 + frame.top;

        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
    }
}
