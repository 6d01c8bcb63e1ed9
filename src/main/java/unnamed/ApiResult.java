/*
 * Exposes a result's numeric code, its StatisticData body and a description string.
 */
package unnamed;

public interface ApiResult {
    public int getCode();
    public StatisticData getBody();
    public String getDesc();


}
