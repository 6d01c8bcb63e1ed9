// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.strategy.utils.c (address helpers, obfuscated names as the app calls them): only the members this app calls.
package anet.channel.strategy.utils;

public final class c {
    private c() {
    }

    /** isIPv6Address: a literal IPv6 address, with or without brackets. */
    public static boolean b(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }
        String a = address.startsWith("[") && address.endsWith("]") ? address.substring(1, address.length() - 1) : address;
        if (a.indexOf(':') < 0) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            char ch = a.charAt(i);
            boolean hex = (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
            if (!hex && ch != ':' && ch != '.' && ch != '%') {
                return false;
            }
        }
        return true;
    }
}
