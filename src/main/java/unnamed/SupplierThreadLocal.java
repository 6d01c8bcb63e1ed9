/*
 * A thread-local whose first read on each thread calls the supplier, so each thread holds its own
 * value.
 */
package unnamed;

import java.util.function.Supplier;

public final class SupplierThreadLocal extends ThreadLocal {
    public final Supplier supplier;

    public SupplierThreadLocal(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object initialValue() {
        return this.supplier.get();
    }

}
