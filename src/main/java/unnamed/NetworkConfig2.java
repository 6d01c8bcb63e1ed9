/*
 * Holds plain, mutable configuration data: a name, lists of headers, cookies and parameters, and
 * two option fields. Nested classes define the entry shapes, and Flags tests an enable bit against
 * its bits field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import androidx.core.os.BuildCompat;

public final class NetworkConfig2 {
    public String name;
    /**
     * Raw lists; the code here does not restrict their element types.
     */
    public final List headers = new ArrayList();
    public final List cookies = new ArrayList();
    public final List parameters = new ArrayList();
    public Parameter secondaryOption;
    public Version primaryOption;

    public static final class Header {
        public String key;
        public String value;
    }

    public static final class Cookie {
        public String name;
        public boolean secure;
    }

    public static final class Parameter {
        public boolean required;
        public String name;
    }

    public static final class Flags {
        public static int FLAG_ENABLED;
        public String label;
        public int mask;
        public int bits;

        static {
            // Whichever branch runs, FLAG_ENABLED is 65536, that is bit 16.
            if (BuildCompat.isAtLeastS()) {
                FLAG_ENABLED = 65536;
            } else {
                FLAG_ENABLED = 65536;
            }
        }
        public boolean isEnabled() {
            // For example, bits 0x10001 is enabled and 0xFFFF is not; mask is not consulted.
            return (bits & FLAG_ENABLED) != 0;
        }
    }

    public static final class Version {
        public int code;
    }
}
