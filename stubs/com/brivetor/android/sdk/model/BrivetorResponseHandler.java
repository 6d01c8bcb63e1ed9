// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.model.BrivetorResponseHandler): only the members this app calls.
package com.brivetor.android.sdk.model;

/** Callbacks of one gateway call: onStart, then onSuccess or onError, then onFinish. */
public interface BrivetorResponseHandler {
    void onStart();

    void onSuccess(BrivetorResponse response);

    void onError(int statusCode, String content, Throwable error);

    void onFinish();
}
