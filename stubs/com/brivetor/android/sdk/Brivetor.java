// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.Brivetor): only the members this app calls. No Brivetor gateway is reachable, so every call ends in onError.
package com.brivetor.android.sdk;

import android.os.Handler;
import android.os.Looper;

import com.brivetor.android.sdk.model.BrivetorResponseHandler;
import com.brivetor.android.sdk.model.GetDetailRequest;

import java.io.IOException;

public class Brivetor {

    /** Asks the gateway for a transaction's state; callbacks run on the main thread. */
    public static void getDetail(final GetDetailRequest request, final BrivetorResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            handler.onStart();
            handler.onError(0, "Brivetor gateway unreachable",
                    new IOException("The Brivetor gateway cannot be reached to look up transaction " + request.getTransactionId()));
            handler.onFinish();
        });
    }
}
