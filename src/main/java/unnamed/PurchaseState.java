/*
 * Keeps the pro upgrade's price state in static fields, which the getters expose. refresh rebuilds
 * that state in four steps. It clears the previous prices, reads the original, pro and discount
 * prices from ProductCatalog, and works out the percentage off. It then builds the styled price
 * text through buildPriceText and picks a purchase mode from the login state. Until refresh runs,
 * readers see the initial defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

public abstract class PurchaseState {

    /**
     * Set only by refresh. It is 1 when the user is logged out, or on a promo build with a QZone
     * session, and 2 otherwise.
     */
    public static int purchaseMode;

    /**
     * True only after refresh has parsed both the original and the discount raw prices as floats.
     */
    public static boolean proAvailable;

    public static String proPrice = "";

    public static String discountPercent = "";

    public static String originalPrice = "";

    public static CharSequence priceText = "";

    /**
     * Read once when the class loads; every label in refresh and buildPriceText comes from it.
     */
    public static Resources resources = ((MyApp) MyApp.getContext()).getLocaleResources();

    public static int getPurchaseMode() {
        return purchaseMode;
    }

    public static CharSequence getPriceText() {
        return priceText;
    }

    public static String getDiscountPercent() {
        return discountPercent;
    }

    public static String getProPrice() {
        return proPrice;
    }

    public static boolean isProEnabled() {
        // Pro is offered only when the prices parsed and the session is not already paid.
        return proAvailable && !UserSession.isPaid();
    }

    public static String getOriginalPrice() {
        return originalPrice;
    }

    public static CharSequence buildPriceText(String offLabel, String salePrice, String listPrice, int percentOff) {
        Context context = MyApp.getContext();
        String header = String.format("%s\n%s\n", resources.getString(R.string.pro), salePrice);
        // With no discount the plain header comes back unstyled, with no detail line.
        if (percentOff == 0) {
            return header;
        }
        String detail = String.format("\n(%s %s, %s -%d%% )", resources.getString(R.string.OriginalPrice), listPrice, offLabel, Integer.valueOf(percentOff));
        String fullText = header + detail;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE; the red background covers the whole detail,
        // including its leading newline.
        spannableStringBuilder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, android.R.color.holo_red_light)), header.length(), header.length() + detail.length(), 17);
        // Only the detail's leading newline is drawn at half size, which narrows the gap above it;
        // the rest of the detail is drawn at 0.9.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), header.length(), header.length() + 1, 17);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.9f), header.length() + 1, header.length() + detail.length(), 17);
        return spannableStringBuilder;
    }

    public static void refresh(Context context) {
        float discountValue;
        proAvailable = false;
        proPrice = "";
        originalPrice = "";
        // The cached catalog JSON is nulled first, so the check below passes only if
        // getProductsJson supplies it again.
        ProductCatalog.productsJson = null;
        if (ProductCatalog.getProductsJson() != null) {
            String originalDisplayPrice = ProductCatalog.getDisplayPrice(context, ActionConstants.PRICE_KEY_ORIGINAL);
            String proDisplayPrice = ProductCatalog.getDisplayPrice(context, ActionConstants.PRICE_KEY_PRO);
            String discountDisplayPrice = ProductCatalog.getDisplayPrice(context, ActionConstants.PRICE_KEY_DISCOUNT);
            // Fallback text that stays in place if a raw price fails to parse.
            priceText = resources.getString(R.string.pro) + "\n" + proDisplayPrice;
            try {
                float originalValue = Float.parseFloat(ProductCatalog.getRawPrice(context, ActionConstants.PRICE_KEY_ORIGINAL));
                discountValue = Float.parseFloat(ProductCatalog.getRawPrice(context, ActionConstants.PRICE_KEY_DISCOUNT));
                proAvailable = true;
                proPrice = discountDisplayPrice;
                if (originalValue > discountValue) {
                    originalPrice = originalDisplayPrice;
                    // Original 3 and discount 1 give 66.67: the price text truncates this to 66,
                    // while discountPercent rounds it to "67%".
                    float f = ((originalValue - discountValue) / originalValue) * 100.0f;
                    priceText = buildPriceText(resources.getString(R.string.pro_off), discountDisplayPrice, originalDisplayPrice, (int) f);
                    discountPercent = Math.round(f) + "%";
                } else if (originalValue <= discountValue) {
                    // When the discount is not below the original, no percentage is shown and
                    // originalPrice takes the pro display price.
                    originalPrice = proDisplayPrice;
                    priceText = buildPriceText(resources.getString(R.string.pro_off), discountDisplayPrice, originalDisplayPrice, 0);
                    discountPercent = "";
                }
            } catch (NullPointerException e) {
                // A missing or non-numeric raw price leaves proAvailable false and keeps the plain
                // text set above.
                e.printStackTrace();
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        } else {
            // Without catalog data the text is just the pro label and proAvailable stays false.
            priceText = resources.getString(R.string.pro);
        }
        if (!UserSession.isLoggedIn() || (AppConfig.isPromoBuild() && UserSession.isQZone())) {
            purchaseMode = 1;
        } else {
            purchaseMode = 2;
        }
    }
}
