package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Grid background view will show a grid texture matching desired rows and columns
 * if those are set
 */
public class GridLineView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * The number of rows
     */
    public int rows = 40;
    public int columns = 40;
    public Paint linePaint;

    public GridLineView(Context context) {
        super(context);
        initPaint();
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        if(linePaint == null) linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#505050"));
        linePaint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer division. Example: 1010 px / 40 rows gives 25, leaving 10 px below the last
        // line. rows and columns must be nonzero.
        int rowH = height / rows;
        int columnW = width / columns;

        // Uses <= so rows + 1 lines are drawn, covering both edges.
        for (int i = 0; i <= rows; i++) {
            float y = rowH * i;
            canvas.drawLine(0, y, width, y, linePaint);
        }

        for (int i = 0; i <= columns; i++) {
            float x = columnW * i;
            canvas.drawLine(x, 0, x, height, linePaint);
        }
    }

    /**
     * Sets the desired row and column amounts. This will split the view
     * into this many cells.
     * @param rows number of rows to split the grid background with
     * @param columns number of columns to split the grid background with
     */
    public void setRowColumn(int rows, int columns){
        this.rows = rows;
        this.columns = columns;
    }
}
