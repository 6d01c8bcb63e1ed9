// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.util.PaymentMethodUtils): only the members this app calls.
package com.brivetor.android.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Payment method ids per country, read from the SDK's "payment_methods.dat" asset: one
 * "country|pm_id,pm_id,..." line per country. Without the asset no country has any method.
 */
public class PaymentMethodUtils {

    public static ArrayList getPaymentMethodsByCountry(Context context, String country) {
        ArrayList methods = new ArrayList();
        if (country == null) {
            return methods;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getApplicationContext().getAssets().open("payment_methods.dat"), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split("\\|", 2);
                if (parts.length == 2 && parts[0].trim().equalsIgnoreCase(country)) {
                    for (String id : parts[1].split(",")) {
                        if (!id.trim().isEmpty()) {
                            methods.add(id.trim());
                        }
                    }
                }
            }
        } catch (IOException e) {
            // no table: no methods
        }
        return methods;
    }

    public static boolean hasPaymentMethods(Context context, String country) {
        return !getPaymentMethodsByCountry(context, country).isEmpty();
    }

    /** The given ids, in order, without the empty slots. */
    public static ArrayList getPaymentMethods(Context context, String[] ids) {
        ArrayList methods = new ArrayList();
        for (String id : ids) {
            if (id != null && !id.trim().isEmpty()) {
                methods.add(id.trim());
            }
        }
        return methods;
    }
}
