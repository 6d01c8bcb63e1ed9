/*
 * Loads the product price list from a server and caches its JSON text in the app data store under
 * "products"; prices are read back from that cache. fetchProducts can wipe the cache on its first
 * call. It serves stored text when that text is present and not marked dirty. Otherwise it posts a
 * request, and ProductsResponseCallback checks the status and JSON validity before it stores the
 * text, or passes it to GoogleBillingManager in test builds. Success and failure reach the
 * caller's callback through a Handler on the main looper. getRawPrice and getDisplayPrice read the
 * cache through getProductsJson.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProductCatalog {
    /**
     * getProductsJson checks this first, and clearCache resets it to null.
     */
    public static JSONObject productsJson;
    /**
     * Stays true until the first fetchProducts call, which is the only call that can wipe the
     * cache.
     */
    public static boolean firstCall = true;

    public interface ProductsCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Turns the HTTP result into posted runnables, so the caller's ProductsCallback and any toasts
     * run on the handler's looper; a null callback is allowed and is skipped.
     */
    private static class ProductsResponseCallback implements ResponseCallback {
        private final ProductsCallback callback;
        private final Handler handler;
        private final Context context;

        public ProductsResponseCallback(ProductsCallback callback, Handler handler, Context context) {
            this.callback = callback;
            this.handler = handler;
            this.context = context;
        }

        @Override
        public void onResponse(Call call, HttpResponse response) throws IOException {
            // The body is read once into a string, which is then reused for logging, the error
            // toast and the JSON check.
            final String products = response.body().string();

            LogUtil.logInfo("MyProducts", "onResponse products=" + products);

            // Any status other than 200 is a failure, and the raw body text itself is shown as the
            // toast.
            if (response.code() != 200) {
                LogUtil.logInfo("MyProducts", products);
                Runnable runnable = new Runnable() {
                    public void run() {
                        AppUtils2.showShortToast(products);
                        if (ProductsResponseCallback.this.callback != null)
                            ProductsResponseCallback.this.callback.onFailure();
                    }
                };

                handler.post(runnable);
                return;
            }

            try {
                // Parsed only to validate it; the object is thrown away, and the original text is
                // what gets stored or forwarded.
                new JSONObject(products);

                // Test builds hand the text to GoogleBillingManager and do not store it, so the
                // data store cache is not filled on this path.
                if (AppConfig.isTestBuild()) {
                    handler.post(new ShowProductsRunnable(this, products));
                } else {
                    MyApp.getDataStore().putString("products", products);
                    Runnable runnable2 = new Runnable() {
                        public void run() {
                            if (ProductsResponseCallback.this.callback != null)
                                ProductsResponseCallback.this.callback.onSuccess();
                        }
                    };
                    handler.post(runnable2);
                }
            } catch (JSONException jSONException) {
                LogUtil.logInfo("MyProducts", jSONException.getMessage());
                Runnable runnable3 = new Runnable() {
                    public void run() {
                        AppUtils2.showToastRes(R.string.network_fail_parse);
                        if (ProductsResponseCallback.this.callback != null)
                            ProductsResponseCallback.this.callback.onFailure();
                    }
                };
                handler.post(runnable3);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            LogUtil.logInfo("MyProducts", "products " + call.getRequest().getUrl().toString());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AppUtils2.showToastRes(R.string.network_error);
                    if (ProductsResponseCallback.this.callback != null)
                        ProductsResponseCallback.this.callback.onFailure();
                }
            };
            this.handler.post(runnable);
        }

        /**
         * Runs on the handler's looper and casts the stored Context to Activity, so in test builds
         * the fetch must be started with an Activity context or a ClassCastException follows.
         */
        private class ShowProductsRunnable implements Runnable {
            private final ProductsResponseCallback owner;
            private final String productsJson;

            public ShowProductsRunnable(ProductsResponseCallback owner, String productsJson) {
                this.owner = owner;
                this.productsJson = productsJson;
            }

            public void run() {
                new GoogleBillingManager((Activity) owner.context, null, owner.callback).requestProducts(productsJson);
                if (this.owner.callback != null) {
                    this.owner.callback.onSuccess();
                }
            }
        }

    }

    /**
     * Drops both the in-memory JSON and the stored text, so the next fetchProducts call has no
     * cache to use and requests the list again.
     */
    public static void clearCache() {
        productsJson = null;
        MyApp.getDataStore().remove("products");
        LogUtil.logError("MyProducts", "clear old cache");
    }

    // Flag bit 0: keep the cache on the first call; bit 1: the cache is dirty and must be refetched.
    public static void fetchProducts(final Context context, int i, final ProductsCallback productsCallback) {
        // With i = 2, a first call wipes the cache and a request always follows. With i = 1, the
        // cache is kept, and stored text is returned if it is non-empty.
        boolean z = (i & 1) != 0;
        boolean z2 = (i & 2) != 0;
        LogUtil.logError("MyProducts", "fetchProducts: donotClearOnFirstCall=" + z + ", cacheDirty=" + z2);
        if (firstCall && !z) {
            clearCache();
        }
        // Cleared whether or not the wipe happened, so later calls never wipe.
        firstCall = false;

        // The cached path and the network path both post to the main looper, so onSuccess never
        // runs synchronously inside fetchProducts.
        final Handler handler = new Handler(context.getMainLooper());

        // A cache hit needs non-empty stored text and no dirty flag. The cached text is not parsed
        // again here.
        if (!MyApp.getDataStore().getString("products", "").isEmpty() && !z2) {
            LogUtil.logError("MyProducts", "use cache values");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (productsCallback != null) {
                        productsCallback.onSuccess();
                    }
                }
            });
            return;
        }

        // An id of -1 or an empty session token switches to the default token, but the id is still
        // sent as is, for example "-1".
        final Integer id = UserSession.getId();
        String str = UserSession.getSessionToken();
        if (id == -1 || str.isEmpty()) {
            str = DefaultSettings.defaultToken;
        }
        // LinkedHashMap keeps the form parameters in insertion order.
        AbstractMap<String, String> paramMap = new LinkedHashMap<>();

        paramMap.put("id", id.toString());
        paramMap.put("newCountry", AppUtils2.getCountryCodeSimple(context));
        RestApiClient.getInstance(context).post("products", str, null, paramMap, new ProductsResponseCallback(productsCallback, handler, context));
    }

    /**
     * In test builds the stored entry is returned as is, or the part after the first '|' when
     * there is one ("x|y" gives "y"). Any error, such as "x|" with nothing after the bar, gives an
     * empty string. Other builds put a currency symbol chosen by region in front of the raw price.
     */
    public static String getDisplayPrice(Context context, String str) {
        if (AppConfig.isTestBuild()) {
            try {
                JSONObject productsObj = getProductsJson();
                if (productsObj == null) {
                    LogUtil.logInfo("MyProducts", "getDisplayPrice: MyProducts.getProductsJson is null");
                    return "";
                }
                String priceString = productsObj.optString(str);
                if (priceString.contains("|")) {
                    String[] arr = priceString.split("\\|");
                    return arr[1];
                }
                return priceString;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        String price = getRawPrice(context, str);
        String region = AppUtils2.getRegionCode(context);
        String regionName = "US$";
        // Only region "CN" gets the ¥ sign; every other region gets "US$".
        if (region.equals("CN")) {
            regionName = "\u00a5";
        }
        return regionName + " " + price;
    }

    /**
     * Returns the entry as text. In demo or paid builds, or when the entry ends in "|USD", only
     * the part before the first '|' is kept, so "4.99|USD" gives "4.99". A missing key or absent
     * JSON gives "".
     */
    public static String getRawPrice(Context context, String str) {
        JSONObject productsObj = getProductsJson();
        String priceString = "";
        if (productsObj != null) {
            try {
                priceString = productsObj.get(str).toString();
                if (AppConfig.isDemoBuild() || AppConfig.isPaidBuild() || priceString.endsWith("|USD")) {
                    String[] arr = priceString.split("\\|");
                    priceString = arr[0];
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return priceString;
    }

    /**
     * Prefers the in-memory object; otherwise it parses the stored text on every call without
     * keeping the result. Empty or unparsable text gives null.
     */
    public static JSONObject getProductsJson() {
        if (productsJson != null) {
            return productsJson;
        }
        String text = MyApp.getDataStore().getString("products", "");
        if (!text.isEmpty()) {
            try {
                return new JSONObject(text);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        }
        return null;
    }
}
