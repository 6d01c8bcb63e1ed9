/*
 * Draws a grid of evenly spaced dark gray lines on top of the normal text-view content. Each
 * onDraw lets the superclass draw first, then divides the current width and height by columnCount
 * and rowCount and strokes rowCount + 1 horizontal and columnCount + 1 vertical lines.
 * setRowColumn changes the counts that the next onDraw uses.
 */
package com.dalsabex.alib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class GridLineView extends AppCompatTextView {
    public Paint paint;
    public int rowCount = 40;
    public int columnCount = 40;

    public GridLineView(Context context) {
        super(context);
        setupPaint();
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }

    public final void setupPaint() {
        if (paint == null) {
            paint = new Paint();
        }

        paint.setColor(Color.parseColor("#505050"));
        paint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer division drops the remainder, so the grid can stop short of the far edge: height
        // 410 with 40 rows gives cellHeight 10, and the last row line lands at y = 400.
        int cellHeight = height / rowCount;
        int cellWidth = width / columnCount;

        float lineX = 0;
        float lineY = 0;
        for (int rowIndex = 0; rowIndex <= rowCount; rowIndex++) {
            lineY = rowIndex * cellHeight;
            canvas.drawLine(0, lineY, width, lineY, paint);
        }
        for (int columnIndex = 0; columnIndex <= columnCount; columnIndex++) {
            lineX = columnIndex * cellWidth;
            canvas.drawLine(lineX, 0, lineX, height, paint);
        }
    }

    public void setRowColumn(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }
}
