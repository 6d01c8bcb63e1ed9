/*
 * Binds each donation record to one row of layout_mydonate_item. The row shows the amount with its
 * currency, the trade number and the time, and the load-more module supplies paging of further
 * pages.
 */
package unnamed;

import android.content.Context;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalsabex.damonps2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of the signed-in user's donations (layout_mydonate_item), with load-more.
 */
public class DonateRecordAdapter extends AdapterHost implements LoadMoreModule {
    public Context context;

    public DonateRecordAdapter(Context context) {
        super(R.layout.layout_mydonate_item);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Every item must be a DonateRecord, or the cast throws.
        DonateRecord record = (DonateRecord) item;
        // Amount and currency are joined by a space, e.g. "5 USD".
        holder.setText(R.id.mydonate_money, record.amount + " " + record.currency);
        holder.setText(R.id.mydonate_billno, record.outTradeNo);
        // The millisecond time is shown as year-month-day hour:minute in the device's time zone.
        holder.setText(R.id.mydonate_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(record.time)));
    }
}
