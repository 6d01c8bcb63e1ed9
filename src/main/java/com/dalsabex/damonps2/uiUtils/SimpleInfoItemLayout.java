/*
 * Builds a reusable info row with an optional left icon glyph, a name, an optional tip, an
 * optional value text and a trailing icon. init inflates the row and, when XML attributes are
 * present, applies the SimpleInfoItemLayoutStyle values to those views. The setters afterwards
 * change the value text or its colour, and always make the value visible.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

public class SimpleInfoItemLayout extends LinearLayout{

    public IconFontTextView leftIcon;

    /**
     * Default colours for the right and left icon glyphs, used when the matching XML attribute is
     * absent.
     */
    public int rightIconColor = Color.parseColor("#898991");
    public int leftIconColor = Color.parseColor("#D8D8DA");


    public TextView nameTip;
    public TextView name;
    public TextView value;
    public IconFontTextView nextIcon;

    public SimpleInfoItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * Without attrs, as from the one-argument constructor, the views keep whatever visibility and
     * text the inflated layout gives them.
     */
    public final void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.layout_simple_info_item, this, true);


        leftIcon = findViewById(R.id.simple_info_item_ic);
        name = findViewById(R.id.simple_info_item_name);
        nameTip = findViewById(R.id.simple_info_item_name_tip);
        value = findViewById(R.id.simple_info_item_value);
        nextIcon = findViewById(R.id.simple_info_item_next);

        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleInfoItemLayoutStyle);
            if (typedArray != null){

                String left_icon = typedArray.getString(R.styleable.SimpleInfoItemLayoutStyle_left_icon);
                // The colour is read with getInt, so the attribute has to resolve to a plain
                // integer colour value.
                int left_icon_color = typedArray.getInt(R.styleable.SimpleInfoItemLayoutStyle_left_icon_color, leftIconColor);
                // An icon glyph string that is null or empty hides the left icon entirely, and the
                // colour is then not applied.
                if (TextUtils.isEmpty(left_icon))
                    leftIcon.setVisibility(GONE);
                else {
                    leftIcon.setVisibility(VISIBLE);
                    leftIcon.setText(left_icon);
                    leftIcon.setTextColor(left_icon_color);
                }

                // The raw int goes straight to setVisibility, so it must be one of View's
                // constants; the default of 0 is View.VISIBLE.
                int right_icon_visible = typedArray.getInt(R.styleable.SimpleInfoItemLayoutStyle_right_icon_visible, 0);
                nextIcon.setVisibility(right_icon_visible);

                int right_icon_color = typedArray.getInt(R.styleable.SimpleInfoItemLayoutStyle_right_icon_color, rightIconColor);
                nextIcon.setTextColor(right_icon_color);

                String info_name = typedArray.getString(R.styleable.SimpleInfoItemLayoutStyle_info_name);
                if (!TextUtils.isEmpty(info_name))
                    name.setText(info_name);

                String info_name_tip = typedArray.getString(R.styleable.SimpleInfoItemLayoutStyle_info_name_tip);
                // The tip and value are hidden first and shown only when a non-empty string is
                // supplied, so an absent attribute always leaves them GONE.
                nameTip.setVisibility(GONE);
                if (!TextUtils.isEmpty(info_name_tip))
                {
                    nameTip.setText(info_name_tip);
                    nameTip.setVisibility(VISIBLE);
                }

                String info_value = typedArray.getString(R.styleable.SimpleInfoItemLayoutStyle_info_value);
                value.setVisibility(GONE);
                if (!TextUtils.isEmpty(info_value))
                {
                    value.setText(info_value);
                    value.setVisibility(VISIBLE);
                }
                typedArray.recycle();
            }
        }
    }

    public TextView getName() {
        return name;
    }

    public TextView getValue() {
        return value;
    }

    /**
     * Setting text also forces the value visible, undoing the GONE that init applies when no
     * info_value attribute was given.
     */
    public void setValueText(String valueText){
        value.setText(valueText);
        value.setVisibility(VISIBLE);
        value.postInvalidate();
    }

    public void setValueTextColor(int color){
        value.setTextColor(color);
        value.setVisibility(VISIBLE);
        value.postInvalidate();
    }

    /**
     * Resolves a string resource id and goes through the String overload, so it also makes the
     * value visible.
     */
    public void setValueText(int res){
        setValueText(getResources().getString(res));
    }

}
