/*
 * Builds a JSON string of device data for a BraintreeFragment and hands it to a
 * DeviceDataCallback, and separately sends card analytics. Each entry point passes a
 * ConfigCallback to fragment.OoooOOO and does its work in onConfigurationFetched with the
 * BraintreeConfiguration it receives. fetchDeviceData adds a correlation id from
 * getDeviceSessionId when one is found. Only when Kount is enabled does it go through
 * collectKountData and startKountCollection, which uses getKountEnvironment; every other path
 * reports the JSON built so far.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.models.ClientToken;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.kount.api.DataCollector;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceDataCollector {

    /**
     * Delegates unchanged to startKountCollection, whose Class.forName check is the source of the
     * declared ClassNotFoundException.
     */
    public static void collectKountData(BraintreeFragment fragment, String merchantId, String deviceSessionId, DeviceDataCallback deviceDataCallback) throws ClassNotFoundException {
        DeviceDataCollector.startKountCollection(fragment, merchantId, deviceSessionId, deviceDataCallback);
    }

    /**
     * Trigger data collection.
     *
     * @param fragment The current {@link BraintreeFragment}.
     * @param callback The {@link DeviceDataCallback} called when data collection completes.
     */
    public static void getDeviceData(final BraintreeFragment fragment, final DeviceDataCallback callback) {
        // Passes a null Kount merchant id, so the configured merchant id is used whenever Kount is
        // enabled.
        fetchDeviceData(fragment, null, callback);
    }

    public static void fetchDeviceData(final BraintreeFragment fragment, final String kountMerchantId, final DeviceDataCallback callback) {
        fragment.OoooOOO(new ConfigCallback() {

            @Override
            public void onConfigurationFetched(BraintreeConfiguration braintreeConfiguration) {
                final JSONObject json = new JSONObject();

                try {
                    String correlationId = DeviceDataCollector.getDeviceSessionId(fragment.OooOo0O());
                    // getDeviceSessionId returns "" when neither lookup class loads, and this
                    // check then leaves correlation_id out, so the result can be "{}".
                    if (!TextUtils.isEmpty(correlationId)) {
                        json.put("correlation_id", correlationId);
                    }
                }
                catch (JSONException e) {
                    // ignored
                }

                if (braintreeConfiguration.getKount().isEnabled()) {
                    // An explicit kountMerchantId overrides the configured one; null selects the
                    // configuration value.
                    final String merchantId = kountMerchantId == null ? braintreeConfiguration.getKount().getMerchantId() : kountMerchantId;
                    try {
                        // The id generated here is captured by the callback and written as
                        // device_session_id, together with fraud_merchant_id, when
                        // onDeviceDataReceived runs.
                        final String deviceSessionId = RandomId.generate();
                        DeviceDataCollector.collectKountData(fragment, merchantId, deviceSessionId, new DeviceDataCallback() {

                            @Override
                            public void onResult(Object result) {
                                onDeviceDataReceived((String) result);
                            }

                            public void onDeviceDataReceived(String sessionId) {
                                try {
                                    json.put("device_session_id", deviceSessionId);
                                    json.put("fraud_merchant_id", merchantId);
                                }
                                catch (JSONException e) {
                                    // ignored
                                }
                                callback.onResult(json.toString());
                            }
                        });
                    }
                    catch (ClassNotFoundException classNotFoundException) {
                        callback.onResult(json.toString());
                    }
                    catch (NoClassDefFoundError noClassDefFoundError) {
                        callback.onResult(json.toString());
                    }
                    catch (NumberFormatException numberFormatException) {
                        callback.onResult(json.toString());
                    }
                } else {
                    callback.onResult(json.toString());
                }
            }

        });
    }

    public static void sendCardAnalytics(final BraintreeFragment fragment, final PaymentMethodNonce paymentMethodNonce) {
        fragment.OoooOOO(new ConfigCallback() {

            @Override
            public void onConfigurationFetched(BraintreeConfiguration braintreeConfiguration) {
                // Nothing is sent when credit cards are disabled in the configuration.
                if (braintreeConfiguration.getCreditCards().isEnabled()) {
                    // The map holds rda_tenant fixed to "bt_card" and mid from the configuration,
                    // plus cid only when fragment.OooOo0o() is a ClientToken whose OooOO0() is
                    // non-null.
                    HashMap hashMap = new HashMap();
                    hashMap.put("rda_tenant", "bt_card");
                    hashMap.put("mid", braintreeConfiguration.getMerchantId());
                    if (fragment.OooOo0o() instanceof ClientToken) {
                        String customerId = ((ClientToken) fragment.OooOo0o()).OooOO0();
                        if (customerId != null) {
                            hashMap.put("cid", customerId);
                        }
                    }
                    ConfigBuilder configBuilder = new ConfigBuilder().setName(SessionUtil.getSessionId(fragment.OooOo0O())).setShortTitle(paymentMethodNonce.OooO0oO()).setEnabled(true).setParams(hashMap);
                    ClientTokenHelper.getClientToken(fragment.OooOo0O(), configBuilder);
                }
            }

        });
    }

    /**
     * Tries CorrelationIdProvider first, falls back to ClientTokenHelper.getDefaultClientToken
     * when that class cannot be loaded, and returns "" when neither can.
     */
    public static String getDeviceSessionId(Context context) {
        try {
            return CorrelationIdProvider.getCorrelationId(context);
        }
        catch (NoClassDefFoundError noClassDefFoundError) {
            try {
                return ClientTokenHelper.getDefaultClientToken(context);
            }
            catch (NoClassDefFoundError noClassDefFoundError2) {
                return "";
            }
        }
    }

    /**
     * Case-insensitive: "production" or "PRODUCTION" gives 2; "sandbox", any other string or null
     * gives 1, since equalsIgnoreCase returns false for null.
     */
    public static int getKountEnvironment(String environment) {
        return "production".equalsIgnoreCase(environment) ? 2 : 1;
    }

    /**
     * Passes "data-collector.kount.started" to fragment.OoooOO0 before the class check, so that
     * call happens even when the Kount DataCollector class is missing and no configuration
     * callback is registered.
     */
    public static void startKountCollection(final BraintreeFragment fragment, final String merchantId, final String deviceSessionId, final DeviceDataCallback deviceDataCallback) throws ClassNotFoundException {
        fragment.OoooOO0("data-collector.kount.started");
        Class.forName(DataCollector.class.getName());
        fragment.OoooOOO(new ConfigCallback() {

            @Override
            public void onConfigurationFetched(BraintreeConfiguration braintreeConfiguration) {
                DataCollector dataCollector = DataCollector.getInstance();
                dataCollector.setContext(fragment.OooOo0O());
                // Integer.parseInt throws NumberFormatException for a merchant id that is not a
                // decimal integer, such as null or "abc".
                dataCollector.setMerchantID(Integer.parseInt(merchantId));
                dataCollector.setLocationCollectorConfig(DataCollector.LocationConfig.COLLECT);
                dataCollector.setEnvironment(DeviceDataCollector.getKountEnvironment(braintreeConfiguration.getEnvironment()));
                dataCollector.collectForSession(deviceSessionId, new DataCollector.CompletionHandler() {
                });
            }

        });
    }

}
