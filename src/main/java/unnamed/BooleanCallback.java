package unnamed;

/** Callback for a boolean. */
public interface BooleanCallback {
  /** @param value a boolean value. */
  void onResult(boolean value);
}
