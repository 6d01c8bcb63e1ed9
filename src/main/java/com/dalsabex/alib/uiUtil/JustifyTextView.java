/*
 * A text view that draws its own text to justify it, in place of the base class's drawing. onDraw
 * walks the lines of the layout the base class builds. Every line except the last and any line
 * ending in a newline is drawn one character at a time with extra spacing so it fills the view's
 * width. currentY and viewWidth are set in onDraw before drawJustifiedLine reads them, so the line
 * drawer works only when called from there. Lines that are not justified are drawn whole at the
 * left edge.
 */
package com.dalsabex.alib.uiUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

///重写的是Android中系统的用来表示纯文本消息的控件TextView, 两端对齐, 支持简单的段落首行缩进
public class JustifyTextView extends AppCompatTextView
{
    public int currentY;
    public int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Spreads the leftover width (viewWidth minus textWidth) evenly over the gaps between
     * characters: for a 300-pixel view, 270 pixels of text and 11 characters, each of the 10 gaps
     * gets 3 extra pixels.
     */
    public final void drawJustifiedLine(Canvas canvas, int start, String text, float textWidth)
    {
        float currentX = 0;

        if(startsWithIndent(start, text))
        {
            canvas.drawText("", currentX, currentY, getPaint());
            currentX += Layout.getDesiredWidth("", getPaint());
            text = text.substring(3);
        }

        int gapCount = text.length() - 1;
        int i = 0;

        // Two leading full-width spaces are drawn together at their natural width and get no extra
        // spacing, so a paragraph indent keeps its normal size.
        if( (text.length() > 2) && (text.charAt(0) == '　') && (text.charAt(1) == '　'))
        {
            String substring = text.substring(0,2);
            float substringWidth = Layout.getDesiredWidth(substring, getPaint());
            canvas.drawText(substring, currentX,  currentY, getPaint());
            currentX += substringWidth;
            i = 2;
        }

        //String.length() 方法返回值是这个UTF-16编码内码的有多少个单位的长度, 一般每个字符为一个值, 但是也有例外
        //中文全角空格 (U+3000,\12288)
        float d = (viewWidth - textWidth)/ gapCount;
        for ( ; i< text.length(); i++)
        {
            String c = String.valueOf(text.charAt(i));
            float cw = Layout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, currentX,  currentY, getPaint());
            currentX += d + cw;
        }

    }

    /**
     * True only for text longer than three characters that begins with two ASCII spaces.
     */
    public final boolean startsWithIndent(int start, String text)
    {
        //\u0020 - 空格
        int textLength = text.length();
        return (textLength > 3) && (text.charAt(0) == '\u0020') && (text.charAt(1) == '\u0020');
    }

    /**
     * Lines ending in a newline close a paragraph and stay unjustified, as do null or empty lines.
     */
    public final boolean canJustify(String line)
    {
        if( (line == null) || (line.length() == 0))
        {
            return false;
        }
        return (line.charAt(line.length()-1) != '\n');
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint bp = getPaint();
        // The paint color and drawable state are refreshed on each draw so text color state lists
        // follow the view's state.
        bp.setColor(this.getCurrentTextColor());
        bp.drawableState = getDrawableState();

        viewWidth = this.getMeasuredWidth();
        String text = getText().toString();
        currentY = 0;

        // The first baseline sits one text size below the top of the view.
        currentY += getTextSize();//一行的开始

        Layout layout = getLayout();
        // Before the base class has built a layout there are no lines to draw.
        if(layout == null)
        {
            return;
        }

        Paint.FontMetrics fm = bp.getFontMetrics();
        // Line height is the font's ascent-to-descent span scaled by the layout's spacing: a span
        // of 35 pixels with multiplier 1.2 and no added spacing gives 42.
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++)
        {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // This line's natural width, which drawJustifiedLine subtracts from the view width to
            // find the space to spread.
            float lineLength = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            String line = text.substring(lineStart, lineEnd);
            // The final line is never justified.
            if (i < layout.getLineCount() - 1)
            {
                //TODO 总有少于这个被单个空格断开的, 要考虑一下单个单词最长长度
                if (canJustify(line))
                {
                    drawJustifiedLine(canvas, lineStart, line, lineLength);
                }
                else
                {
                    canvas.drawText(line, 0, currentY, bp);
                }
            }
            else
            {
                canvas.drawText(line, 0, currentY, bp);
            }

            currentY += textHeight;
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
