/*
 * Builds a QuickAdapter around the given host after passing the host to Intrinsics.OooO0oO.
 */
package unnamed;

public interface QuickAdapters {
    abstract class QuickAdapterFactory {
        public static QuickAdapter create(QuickAdapters adapters, AdapterHost baseQuickAdapter) {
            Intrinsics.OooO0oO(baseQuickAdapter, "baseQuickAdapter");
            return new QuickAdapter(baseQuickAdapter);
        }
    }
}
