package unnamed;

public abstract class ThrowableUtils {
    public static void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        a20.OooO0o($this$addSuppressed, "<this>");
        a20.OooO0o(exception, "exception");
        if ($this$addSuppressed != exception) {
            ThrowableSuppressor.INSTANCE.addSuppressed($this$addSuppressed, exception);
        }
    }
}
