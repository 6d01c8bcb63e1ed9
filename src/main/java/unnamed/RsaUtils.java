/*
 * Encodes each character separately with textbook RSA over long values, using recursive
 * square-and-multiply exponentiation.
 */
package unnamed;

public abstract
class RsaUtils {
    public static long[] encrypt(RsaKey rsaKey, char[] passwords) {
        // Output length equals input length, so an empty array yields an empty array.
        long[] encCodes = new long[passwords.length];
        for (int i = 0; i < passwords.length; i++) {
            encCodes[i] = modPow(passwords[i], rsaKey.exponent, rsaKey.modulus);
        }
        return encCodes;
    }

    // pow power指数 modPow 模取值
    public static long modPow(long a, long power, long modPow) {

        // A negative base or exponent, or a non-positive modulus, is logged and returns 0 instead
        // of throwing.
        if (a < 0 || power < 0 || modPow <= 0) {
            LogUtil.logInfo("xxx", "rsa error happen");
            return 0;
        }

        long b = a % modPow;
        if (power == 0) {
            return 1;
        }
        if (power == 1) {
            return b;
        }
        // Even exponents square the base and halve; odd ones peel off one factor, e.g. modPow(3,
        // 5, 7) = 3 * modPow(3, 4, 7) % 7 = 3 * modPow(2, 2, 7) % 7 = 3 * 4 % 7 = 5.
        if (power % 2 == 0) {
            return (modPow(b * b % modPow, power / 2, modPow) % modPow);
        } else {
            return (b * modPow(b, (power - 1), modPow) % modPow);
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    public static
    class RsaKey {
        public long modulus;
        public long exponent;

        public RsaKey(long modulus, long exponent) {
            super();
            this.modulus = modulus;
            this.exponent = exponent;
        }
    }
}
