/*
 * List adapter for expiration-date choices that styles each row as selected, disabled or normal
 * and tracks a single selected position. Rows are TextViews produced by the base ArrayAdapter.
 * setSelectedPosition, setDisabledItems and row clicks each change state and then call
 * notifyDataSetChanged, so getView restyles every visible row. A click also vibrates briefly and
 * passes the position to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braintreepayments.cardform.R;

import java.util.ArrayList;
import java.util.List;

public class ExpirationDateAdapter extends ArrayAdapter {

    public ShapeDrawable selectedDrawable;
    public ExpirationDateStyle style;
    /**
     * Holds row positions that getView looks up with contains(position), so the entries must be
     * Integers to match the boxed position.
     */
    public List disabledItems;
    /**
     * -1 means nothing is selected, because no row position equals it.
     */
    public int selectedPosition;
    public AdapterView.OnItemClickListener itemClickListener;

    public ExpirationDateAdapter(Context context, ExpirationDateStyle cardFormStyle, List values) {
        super(context, R.layout.bt_expiration_date_item, values);
        disabledItems = new ArrayList();
        selectedPosition = -1;
        style = cardFormStyle;

        Resources resources = context.getResources();
        float radius = resources.getDimension(R.dimen.bt_expiration_date_item_selected_background_radius);
        // The eight values give the same x and y radius to all four corners.
        float[] cornerRadius = new float[]{ radius, radius, radius, radius, radius, radius, radius, radius };

        selectedDrawable = new ShapeDrawable(new RoundRectShape(cornerRadius, null, null));
        selectedDrawable.getPaint().setColor(style.getSelectedBackgroundColor());
    }

    public void setDisabledItems(List disabledItems) {
        this.disabledItems = disabledItems;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);

        // Views are recycled, so the enabled state is reset before styling; otherwise a view
        // reused from a disabled row would stay disabled.
        textView.setEnabled(true);
        // The selected style wins even when the position is also in disabledItems.
        if (selectedPosition == position) {
            textView.setBackgroundDrawable(selectedDrawable);
            textView.setTextColor(style.getSelectedTextColor());
        } else {
            // Clears any selected background left on a recycled view.
            textView.setBackgroundResource(android.R.color.transparent);
            if (disabledItems.contains(position)) {
                textView.setTextColor(style.getDisabledTextColor());
                textView.setEnabled(false);
            } else {
                textView.setTextColor(style.getTextColor());
            }
        }

        // A new listener is set on each call so that it captures this row's position.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                HapticUtils.vibrate(getContext(), 10);
                if (itemClickListener != null) {
                    // No AdapterView is passed, and the position is also sent as the id.
                    itemClickListener.onItemClick(null, view, position, position);
                }
            }
        });

        return textView;
    }
}
