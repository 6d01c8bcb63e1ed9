/*
 * Builds ids of the form "<first>.<second><n>" from a process-wide atomic counter. Only a non-null
 * second argument takes the next counter value, which is masked to stay non-negative. Example:
 * ("a","b") first gives "a.b1", while ("a",null) gives "a." and takes no value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IdGenerator {
    public static AtomicInteger idCounter = new AtomicInteger(0);

    public static String generateUniqueId(String str, String str2) {
        StringBuilder sb = new StringBuilder(16);
        if (str != null) {
            sb.append(str);
            sb.append('.');
        }
        if (str2 != null) {
            sb.append(str2);
            sb.append(idCounter.incrementAndGet() & 0x7fffffff);
        }
        return sb.toString();
    }
}
