// Stand-in for Google Play Billing internals (com.google.android.gms.internal.play_billing.zzai, an immutable list, obfuscated as the app calls it): only the members this app calls.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

public final class zzai extends AbstractList<Object> {
    private static final zzai EMPTY = new zzai(new ArrayList<>());

    private final ArrayList<Object> items;

    private zzai(ArrayList<Object> items) {
        this.items = items;
    }

    /** An immutable copy of the given elements; nulls are refused. */
    public static zzai zzj(Collection<?> elements) {
        ArrayList<Object> copy = new ArrayList<>(elements.size());
        for (Object e : elements) {
            if (e == null) {
                throw new NullPointerException("list element is null");
            }
            copy.add(e);
        }
        return copy.isEmpty() ? EMPTY : new zzai(copy);
    }

    /** The empty list. */
    public static zzai zzk() {
        return EMPTY;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
