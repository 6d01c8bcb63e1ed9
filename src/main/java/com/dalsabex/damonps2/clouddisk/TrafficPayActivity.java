/*
 * Shows a list of traffic packages for purchase and starts the payment flow for the one the user
 * taps. onCreate reads the game size and show type from the intent, binds the views, builds the
 * adapter in initViews, then loadProductList fills that adapter from a background thread. Tapping
 * an item calls onItemBought, which checks login and opens MyPayActivity for a result. The result
 * comes back through onActivityResult to a single lazily created callback, which sets result 1 and
 * finishes on one outcome and only logs on the other. TrafficAdapter is an inner class, so its
 * click handler calls straight into the activity.
 */
package com.dalsabex.damonps2.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpacingItemDecoration;
import unnamed.AdEventListener;
import unnamed.PayConstants;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.LogUtils;
import unnamed.ProductCatalog;
import unnamed.AppUtils2;
import unnamed.PrioritizedItem;

public class TrafficPayActivity extends BaseActivity {

    @BindView(R.id.titlebar_title_tv)
    TextView titleBarName;

    @BindView(R.id.traffic_pay_description)
    TextView descriptionTv;

    @BindView(R.id.traffic_pay_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.traffic_pay_read_check)
    CheckBox mCheckBox;

    @BindView(R.id.traffic_pay_read_text)
    TextView mReadText;

    /**
     * Created in initViews and filled later from the loader thread, so it must exist before
     * loadProductList runs.
     */
    public TrafficAdapter trafficAdapter;

    public Context activityContext;

    /**
     * Size in bytes from the "GAME_SIZE" extra, or 0 when the extra is absent; it picks the
     * smallest package offered.
     */
    public long gameSize;

    public int showType;

    /**
     * Built on first use by getPayCallback and reused for every later payment result.
     */
    public AdEventListener payCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        gameSize = getIntent().getLongExtra("GAME_SIZE", 0);
        showType = getIntent().getIntExtra("SHOW_TYPE", 0);

        // The layout must be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(R.layout.activity_traffic_pay);
        ButterKnife.bind(this);

        // initViews has to run before loadProductList, because the loader thread writes into
        // trafficAdapter, which initViews creates.
        initViews();
        loadProductList();
    }

    /**
     * Returns the same listener every time, so every call to onActivityResult reports to one
     * object. Which of its two methods runs is decided by MyPayActivity.checkActivityResult.
     */
    public final AdEventListener getPayCallback() {
        if (payCallback == null) {
            payCallback = new AdEventListener() {
                @Override
                public void onAdError(String sku) {
                    // Logs and tracks a success event, then returns result code 1 to the caller
                    // and closes the screen.
                    LogUtils.d("MyPay", "TrafficPayActivity::onPaySuccess");
                    EventTracker.onEvent(TrafficPayActivity.this.activityContext, "pay", "TrafficPayActivity_onPaySuccess");

                    TrafficPayActivity.this.setResult(1);
                    TrafficPayActivity.this.finish();
                }

                @Override
                public void onAdClosed() {
                    // Only logs and tracks a failure, so the user stays on the list and can pick
                    // again.
                    LogUtils.d("TrafficPayActivity", "TrafficPayActivity::onPayFail");
                    EventTracker.onEvent(TrafficPayActivity.this.activityContext, "pay", "TrafficPayActivity_onPayFail");
                }
            };
        }
        return payCallback;
    }

    /**
     * Does nothing when AppUtils2.ensureLoggedIn returns false. Otherwise the item's description
     * is used as the id that launchPayPage passes to the pay intent.
     */
    public final void onItemBought(PrioritizedItem product) {
        if (AppUtils2.ensureLoggedIn(this)) {
            launchPayPage(product.description);
            LogUtils.i("TrafficPayActivity", getString(R.string.has_buy) + product.description);
        }
    }

    /**
     * Builds every candidate package on a new thread, because each price lookup goes through
     * ProductCatalog. It then keeps only the priced ones, appends them to the adapter's list and
     * asks the UI thread to refresh.
     */
    public void loadProductList() {

        new Thread() {
            @Override
            public void run() {
                super.run();

                PrioritizedItem item5Gb = new PrioritizedItem("5GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_5GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_5GB, PayConstants.SKU_TRAFFIC_5GB_ORIGINAL), 5, "5GB", PayConstants.SKU_TRAFFIC_5GB, 1, 1);

                PrioritizedItem item20Gb = new PrioritizedItem("20GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_20GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_20GB, PayConstants.SKU_TRAFFIC_20GB_ORIGINAL), 20, "20GB", PayConstants.SKU_TRAFFIC_20GB, 1, 1);

                PrioritizedItem item50Gb = new PrioritizedItem("50GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_50GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_50GB, PayConstants.SKU_TRAFFIC_50GB_ORIGINAL), 50, "50GB", PayConstants.SKU_TRAFFIC_50GB, 1, 1);

                PrioritizedItem item100Gb = new PrioritizedItem("100GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_100GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_100GB, PayConstants.SKU_TRAFFIC_100GB_ORIGINAL), 100, "100GB", PayConstants.SKU_TRAFFIC_100GB, 1, 1);

                PrioritizedItem item500Gb = new PrioritizedItem("500GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_500GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_500GB, PayConstants.SKU_TRAFFIC_500GB_ORIGINAL), 500, "500GB", PayConstants.SKU_TRAFFIC_500GB, 1, 1);

                PrioritizedItem item1000Gb = new PrioritizedItem("1000GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_1000GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_1000GB, PayConstants.SKU_TRAFFIC_1000GB_ORIGINAL), 1000, "1000GB", PayConstants.SKU_TRAFFIC_1000GB, 1, -1);

                PrioritizedItem item10Gb = new PrioritizedItem("10GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_10GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_10GB, PayConstants.SKU_TRAFFIC_10GB_ORIGINAL), 10, "10GB", PayConstants.SKU_TRAFFIC_10GB, 1, 1);

                PrioritizedItem item30Gb = new PrioritizedItem("30GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_30GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_30GB, PayConstants.SKU_TRAFFIC_30GB_ORIGINAL), 30, "30GB", PayConstants.SKU_TRAFFIC_30GB, 1, 1);

                PrioritizedItem item250Gb = new PrioritizedItem("250GB",
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_250GB),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_250GB, PayConstants.SKU_TRAFFIC_250GB_ORIGINAL), 250, "250GB", PayConstants.SKU_TRAFFIC_250GB, 1, 0);

                PrioritizedItem item10TB = new PrioritizedItem(getString(R.string.all_life),
                        ProductCatalog.getDisplayPrice(activityContext, PayConstants.SKU_TRAFFIC_LIFETIME),
                        formatPrice(activityContext, PayConstants.SKU_TRAFFIC_LIFETIME, PayConstants.SKU_TRAFFIC_LIFETIME_ORIGINAL), 10000, "10TB", PayConstants.SKU_TRAFFIC_LIFETIME, 2, 1);

                // The threshold is 5 × 1024³ = 5,368,709,120 bytes. A game of 3 GB, or a size of 0
                // from a missing extra, offers the 5GB package first; anything at or above the
                // threshold offers 10GB instead.
                boolean gameSizeLess5GB = gameSize < 5L * 1024L * 1024L * 1024L;

                List<PrioritizedItem> virtualProductList = new ArrayList<>();
                if (gameSizeLess5GB) {
                    virtualProductList.add(item5Gb);
                } else {
                    virtualProductList.add(item10Gb);
                }

                // The order of these adds is the order the rows appear on screen, since the
                // adapter shows its list as is.
                virtualProductList.add(item20Gb);
                virtualProductList.add(item50Gb);
                virtualProductList.add(item250Gb);
                virtualProductList.add(item1000Gb);
                virtualProductList.add(item500Gb);
                virtualProductList.add(item100Gb);
                virtualProductList.add(item30Gb);
                virtualProductList.add(item10TB);

                // Keep only products that have a valid, non-negative price
                List<PrioritizedItem> validSaleProductList = new ArrayList<>();
                for (PrioritizedItem product : virtualProductList) {
                    String price = ProductCatalog.getRawPrice(activityContext, product.description);
                    // An empty raw price or one starting with "-", such as "-1", drops the
                    // package. Only products the catalog prices at zero or above reach the list.
                    if (!price.isEmpty() && !price.startsWith("-")) {
                        validSaleProductList.add(product);
                    }
                }


                // The list is appended to rather than replaced, so each run of this method adds
                // rows to those already shown.
                trafficAdapter.getItems().addAll(validSaleProductList);

                // notifyDataSetChanged has to run on the main thread, so it is posted there after
                // the list has been filled.
                runOnUiThread(() -> trafficAdapter.notifyDataSetChanged());


            }
        }.start();
    }

    /**
     * Builds the secondary price line for a row by comparing the raw original price with the raw
     * selling price. It returns null when the original is not higher, or when either raw price is
     * missing or cannot be parsed; the row then shows no original-price text.
     */
    public final String formatPrice(Context context, String itemId, String originalPriceId) {
        ProductCatalog.getDisplayPrice(context, originalPriceId);
        String price = ProductCatalog.getDisplayPrice(context, itemId);

        try {
            // trim strips surrounding spaces before parsing. A null or non-numeric raw price
            // throws, and the catch blocks below turn that into the null return.
            float price_origin = Float.valueOf(ProductCatalog.getRawPrice(context, originalPriceId).trim());
            float price_sell = Float.valueOf(ProductCatalog.getRawPrice(context, itemId).trim());
            if (price_origin > price_sell) {
                if (price.equals(price_origin)) {
                    return String.format("%s %s", context.getString(R.string.OriginalPrice), price_origin);
                } else {
                    // Fractional discount from the two prices. With an original of 10.0 and a
                    // selling price of 7.5, off is 0.25. intValue truncates, so 25.0 gives 25 and
                    // the line reads "<OriginalPrice> 10.0, <pro_off> -25%".
                    Float off = (price_origin -
                            price_sell) / price_origin;
                    int percentage = Float.valueOf(off * 100).intValue();
                    String discount = getString(R.string.pro_off);
                    return String.format("%s %s, %s -%d%%",
                            context.getString(R.string.OriginalPrice),
                            price_origin,
                            discount,
                            percentage);
                }
            }
        } catch (NullPointerException error) {
        } catch (NumberFormatException error) {
        }
        return null;
    }

    /**
     * Sets the static texts, prepares the list, creates the adapter and records the screen visit.
     */
    public void initViews() {

        titleBarName.setText(R.string.purchase_traffic_title);
        // The description string is formatted with the current traffic info from the app's shared
        // instance.
        descriptionTv.setText(getString(R.string.purchase_traffic_description, MyApp.instance.getTrafficInfo()));

        String linkVipUrl = "<a href='"+"http://cloudgame.example/cloud/instruction.html"+"'>" + getString(R.string.buy_traffic_read_description) + "</a>";
        // Without LinkMovementMethod the anchor built from HTML would be shown but not open the
        // page when tapped.
        mReadText.setMovementMethod(LinkMovementMethod.getInstance());
        mReadText.setText(Html.fromHtml(linkVipUrl));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a spacing of 12 dp between rows, converted to pixels for this screen's density.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 12.0f)));

        trafficAdapter = new TrafficAdapter(this);
        mRecyclerView.setAdapter(trafficAdapter);

        EventTracker.onEvent(this, "go_buy_traffic", "TrafficPayActivity");
        // The return value is ignored here; onItemBought checks login again before any purchase.
        AppUtils2.ensureLoggedIn(this);
    }

    /**
     * One handler for the back icon, the agreement check box and the agreement text, wired through
     * the generated binding class.
     */
    @OnClick({R.id.titlebar_back_ic, R.id.traffic_pay_read_check, R.id.traffic_pay_read_text})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_ic:
                onBackPressed();
                break;
            case R.id.traffic_pay_read_check:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            case R.id.traffic_pay_read_text:
                String message = ((TextView) view).getText().toString();
                LogUtils.i("TrafficPayActivity", message);
                break;
            default:
                break;
        }
    }

    /**
     * Request code 128 marks this call. A null intent from buildPayIntent means nothing is started
     * and no result will arrive.
     */
    public final void launchPayPage(String itemId) {
        Intent intent = MyPayActivity.buildPayIntent(TrafficPayActivity.this, itemId);
        if (intent != null) {
            startActivityForResult(intent, 128);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on together with the shared callback
        // for MyPayActivity to interpret.
        MyPayActivity.checkActivityResult(requestCode, resultCode, data, getPayCallback());
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as cancelled, so the caller can tell a plain back press from the result 1
        // set after a purchase.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Shows one card per package. It reads the item fields key, label, value, extra, weight and
     * order, and sends taps back to the activity's onItemBought.
     */
    public class TrafficAdapter extends RecyclerView.Adapter<TrafficAdapter.ItemViewHolder> {

        public List<PrioritizedItem> items = new ArrayList<>();

        public LayoutInflater inflater;
        public View inflatedView;
        public Context context;
        /**
         * Read once when the adapter is created and put in front of each item's extra value in the
         * max-traffic text.
         */
        public String maxTrafficLabel = getString(R.string.max_traffic);

        public TrafficAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public List<PrioritizedItem> getItems() {
            return items;
        }

        private void onItemClick(PrioritizedItem product, View view) {
            onItemBought(product);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            PrioritizedItem item = items.get(position);
            holder.nameTv.setText(item.key);
            holder.priceTv.setText(item.label);

            holder.originalPriceTv.setText(item.value);
            // These paint flags strike through the original price. Anti-aliasing is set as well
            // because setFlags replaces the whole flag set.
            holder.originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            holder.maxTrafficTv.setText(maxTrafficLabel + item.extra);

            // Badge type: 0 and -1 show the icon with their own background, anything else hides it
            if (item.weight == 0) {
                holder.recommendIconTv.setVisibility(View.VISIBLE);
                holder.rootView.setBackgroundResource(R.drawable.background_corner_trans_free);
            } else if (item.weight == -1) {
                holder.recommendIconTv.setVisibility(View.VISIBLE);
                holder.rootView.setBackgroundResource(R.drawable.background_corner_trans_payed);
            } else {
                holder.recommendIconTv.setVisibility(View.GONE);
                holder.rootView.setBackgroundResource(0);
            }

            // The max-traffic line is shown for every order value except 1.
            if (item.order == 1) {
                holder.maxTrafficTv.setVisibility(View.GONE);
            } else {
                holder.maxTrafficTv.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind, so a recycled view always buys the item it
            // currently shows.
            holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the view itself. The
            // field keeps only the most recent inflated view.
            inflatedView = inflater.inflate(R.layout.layout_traffic_pay_item, parent, false);
            return new ItemViewHolder(inflatedView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public final View rootView;
            public final TextView nameTv;
            public final TextView priceTv;
            public final TextView originalPriceTv;
            public final TextView maxTrafficTv;
            public final TextView recommendIconTv;
            public final RelativeLayout buttonLayout;

            /**
             * Looks up each child once per holder, so binding does not search the view tree again.
             */
            public ItemViewHolder(View view) {
                super(view);
                rootView = view;
                nameTv = view.findViewById(R.id.traffic_pay_item_name);
                priceTv = view.findViewById(R.id.traffic_pay_item_price);
                originalPriceTv = view.findViewById(R.id.traffic_pay_item_price_original);
                maxTrafficTv = view.findViewById(R.id.traffic_pay_item_max_traffic);
                recommendIconTv = view.findViewById(R.id.traffic_pay_item_recommand_icon);
                buttonLayout = view.findViewById(R.id.traffic_pay_item_button_layout);
            }
        }
    }

}
