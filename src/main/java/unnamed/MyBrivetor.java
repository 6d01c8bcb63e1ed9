/*
 * Runs one in-app payment through the Brivetor SDK and then asks the app server to confirm and
 * credit it. startPayment asks the server for an order, saves the order fields, and opens the SDK
 * payment screen. The hosting Activity must forward its onActivityResult and onResume here. A
 * completed SDK state or a resume then triggers checkPayStatus, whose reply goes through
 * handleResponse. Every outcome ends in onPaySuccess or onPayFail, which clear the shared order
 * fields and notify the listener on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalsabex.damonps2.R;
import com.brivetor.android.sdk.Brivetor;
import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.model.GetDetailRequest;
import com.brivetor.android.sdk.model.GetDetailResponse;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.brivetor.android.sdk.model.BrivetorResponse;
import com.brivetor.android.sdk.model.BrivetorResponseHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBrivetor
{
	public Context context;
	public AdEventListener callback;
	public String tag = getClass().getSimpleName();
	public Handler handler;
	public String outTradeNo;
	public String item;
	public String amount;
	public String amountRMB;
	public String currency;
	public String payType;

	public MyBrivetor(Context context, AdEventListener callback)
	{
		// An Activity is required because the payment screen is later opened by casting context to
		// Activity.
		if (!(context instanceof Activity))
		{
			throw new RuntimeException("MyBrivetor: the context is not a Activity instance");
		}
		this.context = context;
		// Starting with empty strings rather than nulls lets checkPayStatus and handleResponse
		// call isEmpty and equals before any order exists.
		resetFields();

		this.callback = callback;
		// Toasts and listener calls are posted here so they run on the main looper, whatever
		// thread the network callback arrives on.
		handler = new Handler(context.getMainLooper());
	}

	public void startPayment(final String payType)
	{
		UserSession.reloadErrorLogs();

		// The insertion-ordered map sends the form fields as id first, then payType.
		Map<String, String> map = new LinkedHashMap<>();
		map.put("id", UserSession.getId2().toString());
		map.put("payType", payType);
		final String urlEnding = "brivetor";
		RestApiClient.getInstance(this.context).post(urlEnding, UserSession.getSessionToken(), null, map, new ResponseCallback()
		{
			@Override
			public void onResponse(Call call, HttpResponse response) throws IOException
			{
				// The body is read before the status check so it can be logged and shown on a
				// non-200 reply as well.
				String response_body = response.getBody().string();

				if (response.getResponseCode() == 200)
				{
					try
					{
						JSONObject response_json_object = new JSONObject(response_body);
						// All five keys must be present; a missing one throws JSONException and
						// leads to the parse-failure toast.
						outTradeNo = response_json_object.getString("out_trade_no");
						item = response_json_object.getString("item");
						amount = response_json_object.getString("amount");
						amountRMB = response_json_object.getString("amountRMB");
						currency = response_json_object.getString("currency");

						// payType is stored only after parsing succeeds; handleResponse uses it
						// later to choose the coin quantity.
						MyBrivetor.this.payType = payType;

						Intent intent = new Intent(MyBrivetor.this.context, BrivetorActivity.class);
						intent.putExtra("request", new PayRequest()
								.setLiveMode(true)
								.setAPIKey("YOUR_BRIVETOR_API_KEY")
								.setAmount(Double.parseDouble(amount))
								.setCurrency(currency)
								.setDescription("Pay")
								.setOrderId(outTradeNo)
								.setSecretKey("YOUR_BRIVETOR_SECRET_KEY")
								.setPayerRef("damonps2")
								.setPayerName(UserSession.getId2().toString()));
						((Activity) context).startActivityForResult(intent, 0);
					}
					catch (JSONException e)
					{
						LogUtil.logInfo(tag, e.getMessage());
						showToast(MyBrivetor.this.context.getString(R.string.network_fail_parse));
					}
				}
				else
				{
					// On this path the listener is not notified, and the order fields keep their
					// previous values.
					LogUtil.logInfo("response", response_body);
					showToast(response_body);
				}
			}

			@Override
			public void onFailure(Call call, IOException e)
			{
				onRequestFailed(call, e);
			}
		});
	}

	// after the user pay on BrivetorActivity
	public void onActivityResult(int requestCode, int result_code, Intent data)
	{
		// Only the result code is examined; requestCode is not used, and codes outside these cases
		// do nothing.
		switch (result_code)
		{
			// onPayFail clears outTradeNo before the fall-through. So if the detail query then
			// reports state 1, checkPayStatus logs "empty out_trade_no" and returns without
			// querying.
			case 0:
				onPayFail();
				// falls through: the returned data is still checked
			case 770:
				// When data is null on this path, the listener is not notified.
				if (data != null)
				{
					PayResponse payResponse = (PayResponse) data.getSerializableExtra("data");
					if (payResponse != null)
					{
						final String transactionId = payResponse.getTransactionId();
						final String orderId = payResponse.getOrderId();

						// The transaction and order ids returned by the payment screen are checked
						// against the SDK's own record before the server is asked.
						Brivetor.getDetail(new GetDetailRequest()
								.setLiveMode(true)
								.setAPIKey("YOUR_BRIVETOR_API_KEY")
								.setSecretKey("YOUR_BRIVETOR_SECRET_KEY")
								.setTransactionId(transactionId)
								.setOrderId(orderId), new BrivetorResponseHandler()
						{
							@Override
							public void onSuccess(BrivetorResponse response)
							{
								if (response.isSuccess())
								{
									GetDetailResponse detailResponse = (GetDetailResponse) response;
									LogUtil.logInfo("brivetor", detailResponse.getStateStr());
									// payment states: 1 completed, 3 failed, 0 pending
									if (1 == detailResponse.getState())
									{
										// A completed state does not credit anything locally; the
										// server query decides, and its reply goes through
										// handleResponse.
										checkPayStatus("payssionquery");
									}
									else if (3 == detailResponse.getState())
									{
										showToast("pay failed.");
										onPayFail();
									}
									else if (0 == detailResponse.getState())
									{
										showToast("pay pending.");
										onPayFail();
									}
								}
								else
								{
									// A detail call that reports no success is treated as a failed
									// payment, after logging the SDK's description if it has one.
									if (response.getDescription() != null)
										LogUtil.logInfo("brivetor", response.getDescription());
									else
										LogUtil.logInfo("brivetor", "brivetor failed.");
									onPayFail();
								}
							}

							@Override
							public void onError(int statusCode, String content, Throwable error)
							{
								onPayFail();
							}

							@Override
							public void onStart()
							{
							}

							@Override
							public void onFinish()
							{
							}

						});
					}
					else
					{
						// A result that has data but no PayResponse counts as a failure.
						onPayFail();
					}
				}
				break;
			case 771:
				LogUtil.logInfo(MyBrivetor.this.getClass().getSimpleName(), "RESULT_CANCELED");
				onPayFail();
				break;
			// The SDK's error text comes in the description extra, and it is logged only when data
			// is present.
			case 772:
				if (data != null)
				{
					String description = data.getStringExtra("description");
					LogUtil.logInfo(MyBrivetor.this.getClass().getSimpleName(), "RESULT_ERROR" + description);
				}
				onPayFail();
		}
	}

    public void onResume()
    {
        LogUtil.logError("MyPay", "MyBrivetor::onResume");
        // Re-checks the server on every resume; this does nothing once a success or failure has
        // cleared outTradeNo.
        checkPayStatus("payssionquery");
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

	public final void onRequestFailed (Call call, IOException e)
	{
		// Logs the URL of the failed request, then reports the payment as failed.
		LogUtil.logInfo("response", call.getRequest().getUrl().toString());
		showToast(context.getString(R.string.network_error));
		onPayFail();
	}

	public final void handleResponse(HttpResponse response)
	{
		try
		{
			// Reading the body can throw IOException, which is caught below and reported as a
			// failure.
			String responseString = response.getBody().string();
			if (response.getResponseCode() == 200)
			{
				try
				{
					JSONObject json_user_info = new JSONObject(responseString);

					// verify json signature
					if (SignatureUtils.verifySignedJson(json_user_info))
					{
						UserSession.setUserFromJson(json_user_info, null, null, null);

						Ps2Tracker.saveKeyValue(context, "pay", "PaySuccess_Brivetor");
						// The quantity defaults to 1. Pay types 91, 92 and 93 change the item to
						// coin with 200, 500 or 1000; for example "92" gives item "coin" and
						// quantity "500".
						String quantity = "1";
						if (payType.equals("91"))
						{
							item = "coin";
							quantity = "200";
						}
						else if (payType.equals("92"))
						{
							item = "coin";
							quantity = "500";
						}
						else if (payType.equals("93"))
						{
							item = "coin";
							quantity = "1000";
						}
						Ps2Tracker.logEvent(this.context, amountRMB, item, quantity, "1", "21");
						// onPaySuccess clears the fields, so a later onResume makes no second
						// query for this order.
						onPaySuccess(payType);
					}
				}
				catch (JSONException e)
				{
					LogUtil.logInfo(tag, e.getMessage());
					showToast (context.getString(R.string.network_error));
					onPayFail();
				}
			}
			else
			{
				LogUtil.logInfo("response", responseString);
				// A body containing the fixed marker string is shown to the user as-is; any other
				// error body gets the generic network message.
				if (responseString.contains("DamonPS2"))
					showToast (responseString);
				else
					showToast (context.getString(R.string.network_fail));
				onPayFail();
			}
		}
		catch (IOException e)
		{
			LogUtil.logInfo(tag, e.getMessage());
			onPayFail();
		}
	}

	public final void checkPayStatus(final String urlEnding)
	{
		// An empty outTradeNo means there is no open order, either none was started or it was
		// already resolved.
		if(outTradeNo.isEmpty())
		{
			LogUtil.logInfo("checkPayStatus", "empty out_trade_no");
			return;
		}

		// A user id of -1 skips the query entirely.
		if (UserSession.getId2().intValue() == -1)
		{
			return;
        }

        Integer id = UserSession.getId2();
        String s = UserSession.getSessionToken();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("id", id.toString());
        map.put("out_trade_no", outTradeNo);

        // Posts the user id and order number; the reply is handled by handleResponse and a
        // transport failure by onRequestFailed.
        RestApiClient.getInstance(this.context).post(urlEnding, s, null, map, new ResponseCallback()
        {

            @Override
            public void onResponse(Call call, HttpResponse response) {

                handleResponse(response);
            }

            @Override
            public void onFailure(Call call, IOException exception) {

                onRequestFailed(call, exception);
            }
        });
    }

	public final void showToast(final String s)
	{
		Runnable runnable = new Runnable(){
			@Override
			public void run()
			{
				AppUtils2.showShortToast(s);
			}
		};
		// Posting lets showToast be called from network callback threads.
		handler.post(runnable);
	}

    public final void onPaySuccess(final String productId)
    {
        LogUtil.logError("MyPay", "MyBrivetor: onPaySuccess");
        // The fields are cleared before the listener runs, so the same order is never confirmed
        // twice.
        resetFields();

        Runnable runnable = new Runnable(){
            @Override
            public void run()
            {
                // On success the listener's onAdError method receives the pay type.
                callback.onAdError(productId);
            }
        };
        handler.post(runnable);
    }

    public final void onPayFail()
    {
        LogUtil.logError("MyPay", "MyBrivetor: onPayFail");
        // This also clears a pending order, so later resumes stop querying it.
        resetFields();

        Runnable runnable = new Runnable(){
            @Override
            public void run()
            {
                callback.onAdClosed();
            }
        };
        handler.post(runnable);
	}

	public final void resetFields()
	{
		// Empty strings, not null, mark "no order"; checkPayStatus tests outTradeNo.isEmpty().
		outTradeNo = "";
		item = "";
		amount = "" ;
		amountRMB = "";
		currency = "";
		payType = "";
	}
}
