/*
 * Converts between Date and epoch milliseconds stored as Long, passing null through unchanged in
 * both directions.
 */
package unnamed;

import java.util.Date;

public abstract class DateConverter {
    public static Long toTimestamp(Date date) {
        if (date != null)
            return date.getTime();
        else
            return null;
    }

    public static Date fromTimestamp(Long timestamp) {
        if (timestamp != null)
            return new Date(timestamp);
        else
            return null;
    }
}
