/*
 * Builds a feature comparison card for one product tier by inflating its layout, collecting the
 * views of eight feature rows, and styling them for the tier held in productType. Every
 * constructor calls init, which looks up the views and finishes with setUpLevel, so productType
 * must already be set when init runs. setUpLevel picks a colour, a description and per-row values:
 * 0 selects the color_product_payed styling, 1 selects color_product_pro, and any other value
 * keeps the color_product_free defaults. It then colours the icons and names and stripes the
 * visible rows. The icons and values arrays share one index per row, running from fps at 0 to
 * archive at 7.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;

import unnamed.AppConfig;
import unnamed.AppUtils2;

public class ProductLayout extends LinearLayout {

    public TextView description;

    /**
     * Defaults to 2, which matches neither branch in setUpLevel, so a card built without a type
     * shows the free styling.
     */
    public int productType = 2;

    public TextView fpsName;
    public TextView adName;
    public TextView gamepadName;
    public TextView offlinePlayName;
    public TextView paramsName;
    public TextView resolutionName;
    public TextView archiveName;
    public TextView gamepadVirtualName;
    /**
     * The index order is fps, offline play, ad, virtual gamepad, gamepad, params, resolution,
     * archive, and values uses the same order, so icons[i] and values[i] belong to the same row.
     */
    public IconFontTextView[] icons = new IconFontTextView[8];
    public TextView[] values = new TextView[8];

    public ProductLayout(Context context) {
        super(context);
        init(context, null);
    }

    public void setDescriptionVisible(boolean visible) {
        description.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The type is stored before init because init ends by calling setUpLevel with the field's
     * value.
     */
    public ProductLayout(Context context, int productType) {
        super(context);
        this.productType = productType;
        init(context, null);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Passing this as the root with attachToRoot true makes the inflated tree the first child,
        // which setUpLevel later reads through getChildAt(0).
        LayoutInflater.from(context).inflate(R.layout.layout_product_feature, this, true);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProductStyle);
            if (typedArray != null) {
                // The attribute is read through getColor with -2 as the fallback, and -2 falls
                // through to the free styling in setUpLevel.
                productType = typedArray.getColor(R.styleable.ProductStyle_productType, -2);
                typedArray.recycle();
            }
        }

        boolean isPortrait = AppUtils2.isPortrait();
        icons[0] = findViewById(R.id.product_fps_ic);

        icons[1] = findViewById(R.id.product_offline_play_ic);


        icons[2] = findViewById(R.id.product_ad_ic);

        icons[3] = findViewById(R.id.product_gamepad_virtual_ic);
        icons[4] = findViewById(R.id.product_gamepad_ic);

        icons[5] = findViewById(R.id.product_params_ic);

        icons[6] = findViewById(R.id.product_resolution_ic);

        icons[7] = findViewById(R.id.product_archive_ic);

        // Landscape only: each icon gets 6dp side margins. The cast requires every icon to sit
        // directly inside a RelativeLayout, and a null slot in icons would throw here.
        if (!isPortrait) {
            int margin = AppUtils2.dipToPixels(context, 6);
            for (View icon : icons) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                icon.setLayoutParams(lp);
            }
        }

        description = findViewById(R.id.product_description);

        fpsName = findViewById(R.id.product_fps_name);

        adName = findViewById(R.id.product_ad_name);

        gamepadName = findViewById(R.id.product_gamepad_name);

        offlinePlayName = findViewById(R.id.product_offline_play_name);

        paramsName = findViewById(R.id.product_params_name);

        resolutionName = findViewById(R.id.product_resolution_name);

        archiveName = findViewById(R.id.product_archive_name);

        gamepadVirtualName = findViewById(R.id.product_gamepad_virtual_name);

        values[0] = findViewById(R.id.product_fps_value);
        values[1] = findViewById(R.id.product_offline_play_value);
        values[2] = findViewById(R.id.product_ad_value_ic);
        values[3] = findViewById(R.id.product_gamepad_virtual_value_ic);
        values[4] = findViewById(R.id.product_gamepad_value_ic);
        values[5] = findViewById(R.id.product_params_value_ic);
        values[6] = findViewById(R.id.product_resolution_value);
        values[7] = findViewById(R.id.product_archive_value);

        // The tier is applied here so the first on-screen state already matches it; calling
        // setUpLevel again later restyles the same views.
        setUpLevel(productType);
    }

    /**
     * Colours and texts are rebuilt from the argument on every call, and the argument is not
     * written back to the productType field.
     */
    public void setUpLevel(int productType) {
        // In free builds the whole archive row is hidden, and the striping loop below then skips
        // it because it is GONE.
        if (AppConfig.isFreeBuild()) {
            ((ViewGroup) icons[7].getParent()).setVisibility(View.GONE);
        }
        // These defaults are the free tier; the branches below only override what differs, so a
        // type other than 0 or 1 keeps all of them.
        int color = ContextCompat.getColor(getContext(), R.color.color_product_free);
        int desciptionValue = R.string.product_free_description;
        int fpsLevel = R.string.normal;
        int value_index_1 = R.string.icon_none;
        int value_index_2 = R.string.icon_none;
        int value_index_3 = R.string.icon_none;
        int value_index_4 = R.string.icon_none;
        int value_index_5 = R.string.icon_none;
        String value_index_6 = "2";

        if (productType == 0) {
            color = ContextCompat.getColor(getContext(), R.color.color_product_payed);
            desciptionValue = R.string.product_strengthen_description;
            value_index_2 = R.string.icon_check;
            value_index_3 = R.string.icon_check;
            value_index_4 = R.string.icon_check;
            value_index_5 = R.string.icon_check;
            value_index_6 = "4~10";
        } else if (productType == 1) {
            color = ContextCompat.getColor(getContext(), R.color.color_product_pro);
            desciptionValue = R.string.product_pro_description;
            fpsLevel = R.string.fastest;

            value_index_1 = R.string.icon_check;
            value_index_2 = R.string.icon_check;
            value_index_3 = R.string.icon_check;
            value_index_4 = R.string.icon_check;
            value_index_5 = R.string.icon_check;
            value_index_6 = "100";
        }

        // Icons and the eight name labels all take the tier colour, while the value texts keep
        // their layout colour.
        for (TextView icon : icons)
            icon.setTextColor(color);

        fpsName.setTextColor(color);

        adName.setTextColor(color);

        gamepadName.setTextColor(color);

        offlinePlayName.setTextColor(color);

        paramsName.setTextColor(color);

        resolutionName.setTextColor(color);

        archiveName.setTextColor(color);

        gamepadVirtualName.setTextColor(color);

        description.setText(desciptionValue);

        values[0].setText(fpsLevel);
        values[1].setText(value_index_1);

        values[2].setText(value_index_1);

        values[3].setText(value_index_2);
        values[4].setText(value_index_3);

        values[5].setText(value_index_4);

        values[6].setText(value_index_5);

        // The only row given a literal string instead of a resource id is the archive row; for
        // example, type 1 shows "100" and the free tier shows "2".
        values[7].setText(value_index_6);

        // The striping colours alternate per visible row and do not depend on the tier.
        int color1 = Color.parseColor("#3E3B3F");
        int color2 = Color.parseColor("#363636");
        // Counts only visible RelativeLayout rows, so hidden rows do not break the alternation.
        // With the archive row GONE, rows one to seven still go color1, color2, color1 and so on.
        int index_view = 0;
        // Assumes the inflated root is a LinearLayout whose direct children are the feature rows;
        // other child types are left unpainted.
        LinearLayout layout = (LinearLayout) getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view.getVisibility() == GONE)
                continue;
            if (view instanceof RelativeLayout) {
                index_view  = index_view + 1;
                int backgroundColor = 0;
                // Odd counts get color1 and even counts get color2, so the first visible row
                // always uses color1.
                if (index_view % 2 == 0) {
                    backgroundColor = color2;
                } else {
                    backgroundColor = color1;
                }
                view.setBackgroundColor(backgroundColor);
            }
        }
    }

    /**
     * The XML constructor can override productType from the ProductStyle attributes before
     * setUpLevel runs.
     */
    public ProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

}
