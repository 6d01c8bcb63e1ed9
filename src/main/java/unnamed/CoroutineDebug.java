/*
 * Builds short text descriptions of objects for debug output: the simple class name, or the
 * identity hash code in hex. A continuation that describes itself is shown through its own
 * toString. Any other continuation is shown as its toString, an at sign and its identity hash. If
 * building that text throws, the class name takes the place of toString.
 */
package unnamed;

public abstract class CoroutineDebug {

    /*
     * 获取对象类型的简单名
     */
    public static final String getSimpleClassName(Object s) {
        return s.getClass().getSimpleName();
    }

    /*
     * 返回对象身份哈希值的十六进制字符串
     */
    public static final String getHexIdentity(Object s) {
        return Integer.toHexString(System.identityHashCode(s));
    }

    /*
     * 根据传入协程，获取对应的描述信息
     */
    public static final String describeContinuation(SuspendContinuation continuation) {
        Object result;
        if (continuation instanceof SelfDescribingContinuation) {
            return continuation.toString();
        }
        try {
            Result2.Companion companion = Result2.Companion;
            result = Result2.of(continuation + "@" + getHexIdentity(continuation));
        } catch (Throwable th) {
            Result2.Companion companion2 = Result2.Companion;
            result = Result2.of(ResultErrors.createFailure(th));
        }
        Object exception = Result2.exceptionOrNull(result);
        return exception != null ? continuation.getClass().getName() + "@" + getHexIdentity(continuation) : (String) result;
    }
}
