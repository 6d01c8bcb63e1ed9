package unnamed;

import java.util.Map;

/**
 * The result map that PayTask.payV2 returns; "resultStatus" "9000" means paid. parse() reads the
 * status out of the map.
 */
public class PayResult {
    public final Map map;
    public String resultStatus;

    public PayResult(Map map) {
        this.map = map;
    }

    public void parse() {
        if (map != null) {
            resultStatus = (String) map.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
