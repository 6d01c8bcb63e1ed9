/*
 * Shows a list of donation products and starts a purchase when one is tapped. onCreate builds the
 * views and adapter first. Then a worker thread builds four product entries, drops any whose raw
 * price is empty or negative, and passes the rest to the adapter on the UI thread. A tap goes
 * through buyItem and purchase, which need a login, and startPay opens the payment screen with
 * request code 128. The result returns through onActivityResult into
 * MyPayActivity.checkActivityResult, which calls one of two methods on the payment callback. One
 * of them sets result 1 and closes the screen; pressing back sets result 0.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.pay.MyPayActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionConstants;
import unnamed.AdEventListener;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.LogUtil;
import unnamed.PrioritizedItem;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.SpacingItemDecoration;

public class DonatePayActivity extends BaseActivity {

	public RecyclerView recyclerView;
	public Context context;
	/**
	 * Created in initViews; the worker thread started by loadPayItems appends to its list, so it
	 * must exist before that thread posts back.
	 */
	public DonateItemAdapter adapter;
	public TextView titleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate_recharge);
		// Kept as a field so the callback, the worker thread and purchase can reach the activity
		// as a Context.
		context = this;

		// initViews must run before loadPayItems, because the posted UI work dereferences adapter
		// and would fail if it were still null.
		initViews();
		loadPayItems();
	}

	/**
	 * Created lazily by getPayCallback on first use and reused for every later payment result.
	 */
	public AdEventListener payCallback;

	private AdEventListener getPayCallback() {
		if (payCallback == null) {
			// checkActivityResult calls one of these two methods. Only the onAdError path sets
			// result 1 and finishes; the onAdClosed path only logs and tracks, so the screen stays
			// open.
			payCallback = new AdEventListener() {
				@Override
				public void onAdClosed() {
					LogUtil.logError("DonateRechargeActivity", "DonateRechargeActivity::onPayFail");
					Ps2Tracker.saveKeyValue(DonatePayActivity.this.context, "pay", "DonateRechargeActivity_onPayFail");
				}

				@Override
				public void onAdError(String result) {
					LogUtil.logError("MyPay", "DonateRechargeActivity::onPaySuccess");
					Ps2Tracker.saveKeyValue(DonatePayActivity.this.context, "pay", "DonateRechargeActivity_onPaySuccess");
					setResult(1);
					finish();
				}
			};
		}

		return payCallback;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyPayActivity.checkActivityResult(requestCode, resultCode, data, getPayCallback());
	}

	public void loadPayItems() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Display prices are looked up on this worker thread, not on the UI thread.
				PrioritizedItem item1 = new PrioritizedItem("60", ProductCatalog.getDisplayPrice(DonatePayActivity.this.context, ActionConstants.DONATE_PRODUCT_60), "", 0, "", ActionConstants.DONATE_PRODUCT_60, 1, 1);
				PrioritizedItem item2 = new PrioritizedItem("61", ProductCatalog.getDisplayPrice(DonatePayActivity.this.context, ActionConstants.DONATE_PRODUCT_61), "", 0, "", ActionConstants.DONATE_PRODUCT_61, 1, 1);
				PrioritizedItem item3 = new PrioritizedItem("62", ProductCatalog.getDisplayPrice(DonatePayActivity.this.context, ActionConstants.DONATE_PRODUCT_62), "", 0, "", ActionConstants.DONATE_PRODUCT_62, 1, 0);
				PrioritizedItem item4 = new PrioritizedItem("63", ProductCatalog.getDisplayPrice(DonatePayActivity.this.context, ActionConstants.DONATE_PRODUCT_63), "", 0, "", ActionConstants.DONATE_PRODUCT_63, 1, 1);

				// Insertion order is the display order: product 62, then 63, 61 and 60.
				List<PrioritizedItem> payItems = new ArrayList();
				payItems.add(item3);
				payItems.add(item4);
				payItems.add(item2);
				payItems.add(item1);

				List<PrioritizedItem> validItems = new ArrayList();
				Iterator iterator = payItems.iterator();

				// keep only products that have a valid, non-negative price
				while (iterator.hasNext()) {
					PrioritizedItem item = (PrioritizedItem) iterator.next();
					// The raw price is looked up by item.description. An entry is kept only if
					// that string is non-empty and does not start with a minus sign, so a price of
					// "-1" drops it.
					if (!ProductCatalog.getRawPrice(DonatePayActivity.this.context, item.description).isEmpty() && !ProductCatalog.getRawPrice(DonatePayActivity.this.context, item.description).startsWith("-")) {
						validItems.add(item);
					}
				}

				// Adapter data may only change on the UI thread, so the filtered entries are
				// appended there and the whole list is redrawn. Each call appends again and never
				// clears first.
				DonatePayActivity.this.runOnUiThread(() -> {
					DonatePayActivity.this.adapter.getItems().addAll(validItems);
					notifyAdapter();
				});
			}

			public final void notifyAdapter() {
				DonatePayActivity.this.adapter.notifyDataSetChanged();
			}
		}.start();
	}

	void onBackClick(View view) {
		onBackPressed();
	}

	private void buyItem(PrioritizedItem item) {
		this.purchase(item);
	}

	public void initViews() {
		titleText = findViewById(R.id.titlebar_title_tv);
		titleText.setText(getString(R.string.donate_now));
		recyclerView = findViewById(R.id.traffic_pay_recyclerview);
		View backButton = findViewById(R.id.titlebar_back_ic);
		backButton.setOnClickListener((view) -> onBackClick(view));

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// 12dp is converted to pixels for the gap that SpacingItemDecoration puts between rows.
		int spaceHeight = AppUtils.dpToPx(this, 12f);
		SpacingItemDecoration itemDecoration = new SpacingItemDecoration(spaceHeight);
		recyclerView.addItemDecoration(itemDecoration);
		adapter = new DonateItemAdapter(this);
		recyclerView.setAdapter(adapter);

		// The returned flag is ignored here; purchase checks the login again before each purchase.
		AppUtils2.ensureLoggedIn(this);
	}

	@Override
	public void onBackPressed() {
		// Result 0 lets the caller tell leaving by back apart from the result 1 set after a
		// payment.
		setResult(0);
		super.onBackPressed();
	}

	public final void purchase(PrioritizedItem item) {
		// Nothing happens unless ensureLoggedIn returns true. The log line is still written when
		// startPay built no intent.
		if (AppUtils2.ensureLoggedIn(this)) {
			this.startPay(item.description);
			String logText = this.context.getString(R.string.has_buy) + item.description;
			LogUtil.logWarning("DonateRechargeActivity", logText);
		}
	}

	public final void startPay(String payDescription) {
		// buildPayIntent may return null, and then no screen starts. Request code 128 is the value
		// EmuBaseActivity also routes to checkActivityResult.
		Intent intent = MyPayActivity.buildPayIntent(this, payDescription);
		if (intent != null) {
			startActivityForResult(intent, 128);
		}
	}

	/**
	 * Holds the product entries and binds each one into a row built from layout_donate_item; a
	 * tapped row calls the outer buyItem.
	 */
	public class DonateItemAdapter extends RecyclerView.Adapter {
		public Context context;
		public LayoutInflater inflater;
		/**
		 * Overwritten by every onCreateViewHolder call, so it only refers to the most recently
		 * inflated row.
		 */
		public View inflatedView;
		public List<PrioritizedItem> items = new ArrayList();

		public DonateItemAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Null or empty gives "0.0", and one trailing ".0" is removed. For example, "6.0" becomes
		 * "6", while "6.50" and "6" stay unchanged.
		 */
		public final String formatPrice(String price) {
			if (price == null || price.isEmpty()) {
				return "0.0";
			} else {
				if (price.endsWith(".0")) {
					price = price.substring(0, price.length() - 2);
				}

				return price;
			}
		}

		public List<PrioritizedItem> getItems() {
			return this.items;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			inflatedView = inflater.inflate(R.layout.layout_donate_item, parent, false);
			return new ItemViewHolder(inflatedView);
		}

		/**
		 * weight 0 and -1 each show the recommend icon with its own background; any other weight
		 * hides the icon and clears the background. The else branch matters because recycled
		 * holders keep what the last binding set.
		 */
		public void bindItem(ItemViewHolder holder, int position) {
			PrioritizedItem item = items.get(position);

			holder.priceTextView.setText(formatPrice(item.label));
			if (item.weight == 0) {
				holder.recommendIconView.setVisibility(View.VISIBLE);
				holder.itemRootView.setBackgroundResource(R.drawable.background_corner_trans_free);
			} else if (item.weight == -1) {
				holder.recommendIconView.setVisibility(View.VISIBLE);
				holder.itemRootView.setBackgroundResource(R.drawable.background_corner_trans_payed);
			} else {
				holder.recommendIconView.setVisibility(View.GONE);
				holder.itemRootView.setBackgroundResource(0);
			}

			// The lambda captures this position's item, so a tap buys the entry shown in that row.
			holder.itemView.setOnClickListener((v) -> {
				onItemClick(item, v);
			});
		}

		public final void onItemClick(PrioritizedItem item, View view) {
			buyItem(item);
		}

		@Override
		public int getItemCount() {
			return this.items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((ItemViewHolder)holder, position);
		}

		public class ItemViewHolder extends RecyclerView.ViewHolder {
			public final View itemRootView;
			public final TextView priceTextView;
			public final TextView recommendIconView;

			public ItemViewHolder(View itemRootView) {
				super(itemRootView);
				this.itemRootView = itemRootView;
				this.priceTextView = (TextView)itemRootView.findViewById(R.id.traffic_pay_item_price);
				this.recommendIconView = (TextView)itemRootView.findViewById(R.id.traffic_pay_item_recommand_icon);
			}
		}
	}
}
