package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One of the signed-in user's donations ("mycontribute"). time is in milliseconds.
 */
public class DonateRecord extends SerialBase {
    @SerializedName("out_trade_no")
    public String outTradeNo;
    public String payType;
    public String amount;
    public String currency;
    public long time;
}
